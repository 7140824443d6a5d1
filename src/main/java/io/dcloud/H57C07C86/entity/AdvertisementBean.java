package io.dcloud.H57C07C86.entity;

/**
 * One advertisement of the ADList answer (arrays AD1 for the home page, AD2 for sparring). A Title
 * holding ".png" or ".jpg" is an image URL shown as a banner, otherwise it is the marquee text.
 * A click opens Url when there is one, else the Body text.
 */
public class AdvertisementBean {
    /**
     * The field names are kept the same as the answer's keys: Title, Url, Body.
     */
    private String Title;
    private String Url;
    private String Body;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }
}
