package com.tw.velteto.factory;

import com.tw.garrobex.service.OnNetWorkService;
import com.tw.velteto.impl.OnNetWorkServiceUpdateImpl;

public class OnUpdateFacory {

    /**
     * Builds c reflectively through its public no-arg constructor. A reflection failure is only
     * printed and null is returned.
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

    /**
     * A null groupId or no match returns null.
     */
    public static OnNetWorkService getChatService(String groupId){
        OnNetWorkService mOnNetWorkService = null;
        if(groupId == null){
            return null;
        }
        if(groupId.contains(OnUpdateEnum.On_UPDATE_VERSION.getNameType())){
            mOnNetWorkService = createIRequest(OnNetWorkServiceUpdateImpl.class);
        }
        return mOnNetWorkService;
    }
}
