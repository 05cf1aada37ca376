package com.briretix.student.lib.api.request;

/**
 * The slider check result that also tells the user type.
 */
public class LoginImageCodeRequest extends ImgCodeRequest {
    public int userType;

    public LoginImageCodeRequest(String phone, String ticket, String randstr, String oem, int type, int userType) {
        super(phone, ticket, randstr, oem, type);
        this.userType = userType;
    }
}
