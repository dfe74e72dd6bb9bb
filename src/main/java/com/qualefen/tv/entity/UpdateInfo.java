/*
 * Carries one update record of six Strings and the int perform, filled by setters or the
 * positional constructor and read back unchanged. Nothing here compares versions or acts on
 * perform, so all such logic lives outside this class.
 */
package com.qualefen.tv.entity;

/**
 *
 * 后台更新信息实体类
 */
public class UpdateInfo {
    /**
     * version and version_signal are both text, and String.compareTo is lexicographic, so "10"
     * sorts before "9"; a numeric comparison needs parsing first.
     */
    private String version;
    private String title;
    private String update_info;
    private String version_signal;
    private String package_source;
    private String directing;
    /**
     * The only int field; it defaults to 0 and accepts any value.
     */
    private int perform;

    public UpdateInfo(){}

    /**
     * Parameters follow field order; with six adjacent Strings, a swap such as version with
     * version_signal compiles silently.
     */
    public UpdateInfo(String version, String title, String update_info, String version_signal, String package_source, String directing, int perform) {
        this.version = version;
        this.title = title;
        this.update_info = update_info;
        this.version_signal = version_signal;
        this.package_source = package_source;
        this.directing = directing;
        this.perform = perform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getVersion_signal() {
        return version_signal;
    }

    public void setVersion_signal(String version_signal) {
        this.version_signal = version_signal;
    }

    public String getPackage_source() {
        return package_source;
    }

    public void setPackage_source(String package_source) {
        this.package_source = package_source;
    }

    public String getDirecting() {
        return directing;
    }

    public void setDirecting(String directing) {
        this.directing = directing;
    }

    public int getPerform() {
        return perform;
    }

    public void setPerform(int perform) {
        this.perform = perform;
    }

    @Override
    public String toString() {
        // perform prints unquoted because it is an int; the six Strings are quoted.
        return "UpdateInfo{" +
                "version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", update_info='" + update_info + '\'' +
                ", version_signal='" + version_signal + '\'' +
                ", package_source='" + package_source + '\'' +
                ", directing='" + directing + '\'' +
                ", perform=" + perform +
                '}';
    }
}
