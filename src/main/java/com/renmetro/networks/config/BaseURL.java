package com.renmetro.networks.config;

/**
 * Addresses of the backend. The server address is one setting, the system property
 * "renmetro.server"; by default it points at this machine, where the backend stub of stubs/ listens.
 */
public class BaseURL {

    public static final String BASE_URL = System.getProperty("renmetro.server", "http://127.0.0.1:8089/");

    /**
     * Callers append a bare image file name.
     */
    public static final String Image_url = BASE_URL + "images/";

    public static final String Logo = BASE_URL + "api/Logo";
    public static final String GET_SLIDER_URL = BASE_URL + "api/Banner";
    public static final String token = BASE_URL + "api/token";
    public static final String Login = BASE_URL + "api/Login";

    // The member id (and for the post calls "&post_id=") is appended by the caller.
    public static final String ShowProfile = BASE_URL + "api/ShowProfile?member_id=";
    public static final String ShowMember = BASE_URL + "api/ShowMember?member_id=";
    public static final String Rewards_points = BASE_URL + "api/Rewards_points?member_id=";
    public static final String Post_video = BASE_URL + "api/Post_video?member_id=";
    public static final String Postlike = BASE_URL + "api/Postlike?member_id=";
    public static final String Check_postlike = BASE_URL + "api/Check_postlike?member_id=";
    public static final String AddPostReport = BASE_URL + "api/AddPostReport?member_id=";
    /**
     * Unlike the ones above, this one takes a post id.
     */
    public static final String ShowComment = BASE_URL + "api/ShowComment?post_id=";

    // POST, with the fields in the request's params.
    public static final String AddComment = BASE_URL + "api/AddComment";
    public static final String AddPost = BASE_URL + "api/AddPost";
    public static final String AddMember = BASE_URL + "api/AddMember";
    public static final String EditProfile = BASE_URL + "api/EditProfile";
    public static final String EditCover = BASE_URL + "api/EditCover";

    // The key of the YouTube player service.
    public static final String YOUTUBE_API_KEY = System.getProperty("renmetro.youtube_api_key", "");
}
