// Stand-in for the Umeng feedback SDK's user info (no registry serves it): the user's contact
// ways, e.g. "plain" -> what the user typed.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map contact;

    public Map getContact() {
        return contact;
    }

    public void setContact(Map contact) {
        this.contact = contact;
    }
}
