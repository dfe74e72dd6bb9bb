/*
 * Describes one pager entry with six String fields and two nested objects, a Vidoinfo and an
 * OnlineCourse, either of which stays null unless set. Nothing here picks which nested object
 * applies; type is stored as text and left to readers to interpret. The class does not implement
 * Serializable, although both nested types do.
 */
package com.qualefen.tv.entity;

/**
 *
 * viewpager显示信息
 */
public class ViewPagerInfo {
    private String trait;
    private String id;
    private String title;
    private String coverpic;
    private String type;
    private String url;
    private Vidoinfo vidoinfo;
    /**
     * This field shares its name with its type. Inside this class a bare OnlineCourse in an
     * expression resolves to the field, so any static member of the type must be reached through
     * com.qualefen.tv.entity.OnlineCourse.
     */
    private OnlineCourse OnlineCourse;

    public ViewPagerInfo(){}
    /**
     * Stores the given Vidoinfo and OnlineCourse references directly, so later changes to those
     * objects are seen through this one.
     */
    public ViewPagerInfo(String trait, String id, String title, String coverpic, String type, String url, Vidoinfo vidoinfo, OnlineCourse OnlineCourse) {
        this.trait = trait;
        this.id = id;
        this.title = title;
        this.coverpic = coverpic;
        this.type = type;
        this.url = url;
        this.vidoinfo = vidoinfo;
        this.OnlineCourse = OnlineCourse;
    }

    public String getTrait() {
        return trait;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Vidoinfo getVidoinfo() {
        return vidoinfo;
    }

    public void setVidoinfo(Vidoinfo vidoinfo) {
        this.vidoinfo = vidoinfo;
    }

    public OnlineCourse getOnlineCourse() {
        return OnlineCourse;
    }

    /**
     * The this. prefix is required: the parameter shares the field's name, and without the prefix
     * the assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setOnlineCourse(OnlineCourse OnlineCourse) {
        this.OnlineCourse = OnlineCourse;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so a Vidoinfo adds its full field list
        // and a null one prints as null.
        return "ViewPagerInfo{" +
                "trait='" + trait + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", coverpic='" + coverpic + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", vidoinfo=" + vidoinfo +
                ", OnlineCourse=" + OnlineCourse +
                '}';
    }
}
