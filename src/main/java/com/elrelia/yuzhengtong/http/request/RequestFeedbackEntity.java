/*
 * Feedback request. Type and content are required through the constructor. The picture list and
 * contact are optional, set afterwards through their setters, and stay null if those setters are
 * not called.
 */
package com.elrelia.yuzhengtong.http.request;

import java.util.ArrayList;

/**
 * 问题反馈
 */
public class RequestFeedbackEntity {

    public int feedbackType;
    public String feedbackContent;

    //图片列表
    public ArrayList<String> pictureList;
    //联系方式
    public String userContact;

    public RequestFeedbackEntity(int feedbackType, String feedbackContent) {
        this.feedbackType = feedbackType;
        this.feedbackContent = feedbackContent;
    }

    public void setPictureList(ArrayList<String> pictureList) {
        this.pictureList = pictureList;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }
}
