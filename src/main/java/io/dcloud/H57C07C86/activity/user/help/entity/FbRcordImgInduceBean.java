/*
 * Pairs one feedback record with a CharSequence in a Serializable holder. Both fields are
 * package-private and are also exposed through plain getters and setters, with no other logic.
 */
package io.dcloud.H57C07C86.activity.user.help.entity;

import java.io.Serializable;

public class FbRcordImgInduceBean implements Serializable {
CharSequence charSequence;
FbRecordBean fbRecordBean;

    public CharSequence getCharSequence() {
        return charSequence;
    }

    public void setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
    }

    public FbRecordBean getFbRecordBean() {
        return fbRecordBean;
    }

    public void setFbRecordBean(FbRecordBean fbRecordBean) {
        this.fbRecordBean = fbRecordBean;
    }
}
