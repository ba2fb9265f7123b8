/*
 * Maps a request id to one OnNetWorkService implementation. getChatService tests the id against
 * each OnLoginEnum key by substring and hands the matching class to createIRequest, which
 * instantiates it reflectively. Every test runs, so when several keys occur in one id the last
 * matching test wins, and no match yields null.
 */
package com.tw.fenmetro.net.factory;

import com.tw.fenmetro.net.impl.OnNetWorkServiceAboutImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceCheckImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceGlobalFileImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceGlobalHostImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceLoginImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceLoginInfoImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceLoginOutImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceSendCodeImpl;
import com.tw.fenmetro.net.impl.OnNetWorkServiceUploadImpl;
import com.tw.garrobex.service.OnNetWorkService;

public class OnLoginFacory {

    /**
     * Looks the class up again by name and calls newInstance, which needs an accessible
     * no-argument constructor. Any of the three caught failures is printed and null is returned
     * rather than thrown.
     */
    private static OnNetWorkService createIRequest(Class c) {
        OnNetWorkService mOnNetWorkService = null;
        try{
            mOnNetWorkService = (OnNetWorkService) Class.forName(c.getName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return mOnNetWorkService;
    }

    public static OnNetWorkService getChatService(String groupId){
        OnNetWorkService mOnNetWorkService = null;
        // A null id returns null before any contains call could throw.
        if(groupId == null){
            return null;
        }
        // Order decides ties. For an id such as "SEND_PHONE_CODE,LOGIN_OUT", the send-code service
        // is built first and then replaced by the logout service.
        if(groupId.contains(OnLoginEnum.SEND_PHONE_CODE.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceSendCodeImpl.class);
        }

        if(groupId.contains(OnLoginEnum.LOGIN_PHONE_CODE.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceLoginImpl.class);
        }
        if(groupId.contains(OnLoginEnum.GLOBAL_BY_ID.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceGlobalHostImpl.class);
        }
        if(groupId.contains(OnLoginEnum.ORIGIN_CHECK.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceCheckImpl.class);
        }
        // File url is tested before upload here, the reverse of the enum's declaration order.
        if(groupId.contains(OnLoginEnum.GET_FILE_URL.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceGlobalFileImpl.class);
        }
        if(groupId.contains(OnLoginEnum.UPLOAD_FILE.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceUploadImpl.class);
        }
        if(groupId.contains(OnLoginEnum.LOGIN_INFO.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceLoginInfoImpl.class);
        }
        if(groupId.contains(OnLoginEnum.LOGIN_OUT.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceLoginOutImpl.class);
        }
        if(groupId.contains(OnLoginEnum.LOGO_ABOUT.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceAboutImpl.class);
        }
        return mOnNetWorkService;
    }
}
