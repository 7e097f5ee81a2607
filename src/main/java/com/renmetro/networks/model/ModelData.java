/*
 * Plain holder for four strings, membername, memberimage, membername2 and memberimage1, each read
 * and written through an unchecked getter and setter. Each stays null until its setter is called,
 * and no field depends on another.
 */
package com.renmetro.networks.model;

public class ModelData {
    String membername;
    String memberimage,membername2,memberimage1;

    public String getMemberimage() {
        return memberimage;
    }

    public String getMembername() {
        return membername;
    }

    public String getMembername2() {
        return membername2;
    }

    public void setMembername2(String membername2) {
        this.membername2 = membername2;
    }

    public String getMemberimage1() {
        return memberimage1;
    }

    public void setMemberimage1(String memberimage1) {
        this.memberimage1 = memberimage1;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public void setMemberimage(String memberimage) {
        this.memberimage = memberimage;
    }
}
