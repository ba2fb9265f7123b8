/*
 * Chooses a local-media picker service from a group id. The id is searched for the LocalEnum photo
 * and video name types, and the matching implementation is built reflectively by createIRequest.
 */
package com.tw.fenmetro.local.factory;

import com.tw.fenmetro.local.impl.OnLocalSourceServicePhotoImpl;
import com.tw.fenmetro.local.impl.OnLocalSourceServiceVideoImpl;
import com.tw.garrobex.service.OnLocalSourceService;

public class LocalFactory {
    /**
     * Resolves the class again by its name and calls newInstance, so the implementation needs an
     * accessible no-argument constructor. Any caught failure is printed and null is returned.
     */
    private static OnLocalSourceService createIRequest(Class c) {
        OnLocalSourceService mOnLocalSourceService = null;
        try{
            mOnLocalSourceService = (OnLocalSourceService) Class.forName(c.getName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return mOnLocalSourceService;
    }

    public static OnLocalSourceService getChatService(String groupId){
        OnLocalSourceService mOnLocalSourceService = null;
        if(groupId == null){
            return null;
        }
        if(groupId.contains(LocalEnum.LOCAL_PHOTO.getNameType())){
            mOnLocalSourceService = createIRequest(OnLocalSourceServicePhotoImpl.class);
        }
        // Tested after photo, so an id containing both name types yields the video service.
        if(groupId.contains(LocalEnum.LOCAL_VIDEO.getNameType())){
            mOnLocalSourceService = createIRequest(OnLocalSourceServiceVideoImpl.class);
        }
        return mOnLocalSourceService;
    }
}
