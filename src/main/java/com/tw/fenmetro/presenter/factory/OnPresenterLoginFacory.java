/*
 * Maps a presenter type key to a new presenter object. getChatService compares the key with each
 * OnPresenterLoginEnum constant's nameType and builds the matching implementation by reflection
 * through createIRequest. Each call returns a new object with no callback set, and an unknown or
 * null key yields null.
 */
package com.tw.fenmetro.presenter.factory;

import com.tw.fenmetro.presenter.impl.OnPresentServiceCommitImpl;
import com.tw.fenmetro.presenter.impl.OnPresentServiceLoginImpl;
import com.tw.fenmetro.presenter.impl.OnPresentServiceLoginInfoImpl;
import com.tw.fenmetro.presenter.impl.OnPresentServiceSendCodeImpl;
import com.tw.fenmetro.presenter.impl.OnPresentServiceShowInfoImpl;
import com.tw.fenmetro.presenter.service.OnPresentService;

public class OnPresenterLoginFacory {
    /**
     * Loads the class again by its own name and calls its no-argument constructor; any of the
     * three caught failures is printed and leaves the result null.
     */
    private static OnPresentService createIRequest(Class mClass) {
        OnPresentService mOnPresentService = null;
        try {
            mOnPresentService = (OnPresentService)Class.forName(mClass.getName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return mOnPresentService;
    }

    public static OnPresentService getChatService(String groupId) {
        OnPresentService mOnPresentService = null;
        if(groupId == null){
            return null;
        }
        // These are separate ifs, not else-if, so every comparison runs; the keys all differ, so
        // at most one matches, e.g. "SEND_CODE" builds OnPresentServiceSendCodeImpl.
        if(groupId.equals(OnPresenterLoginEnum.REGISTER_COMMIT_PRESENTER.getNameType())) {
            mOnPresentService = createIRequest(OnPresentServiceCommitImpl.class);
        }
        if(groupId.equals(OnPresenterLoginEnum.REGISTER_LOGIN_INFO.getNameType())) {
            mOnPresentService = createIRequest(OnPresentServiceLoginInfoImpl.class);
        }
        if(groupId.equals(OnPresenterLoginEnum.LOGIN_LOGIN.getNameType())) {
            mOnPresentService = createIRequest(OnPresentServiceLoginImpl.class);
        }
        if(groupId.equals(OnPresenterLoginEnum.SEND_CODE.getNameType())) {
            mOnPresentService = createIRequest(OnPresentServiceSendCodeImpl.class);
        }
        if(groupId.equals(OnPresenterLoginEnum.LOGIN_INFO.getNameType())) {
            mOnPresentService = createIRequest(OnPresentServiceShowInfoImpl.class);
        }
        return mOnPresentService;
    }

}
