/*
 * A plain holder for one grid cell: each String field has a getter and a setter, and nothing is
 * checked or converted. Code that builds a cell fills it through the setters, and any field left
 * unset reads back as null.
 */
package com.renmetro.networks.model;

/**
 * One member cell of the member grids: name, icon URL and the details passed on to the member's
 * detail screen.
 */
public class GridTwoPojo {
    /**
     * All eight values are Strings, including the member id and the icon and cover image
     * references. A caller needing a number parses it itself. Package-private, so same-package
     * classes can also read them without the getters.
     */
    String name, icon, memberid, member_role, membercity, member_email, member_phone, cover_image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMember_role() {
        return member_role;
    }

    public void setMember_role(String member_role) {
        this.member_role = member_role;
    }

    public String getMembercity() {
        return membercity;
    }

    public void setMembercity(String membercity) {
        this.membercity = membercity;
    }

    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(String member_email) {
        this.member_email = member_email;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
