/*
 * Describes one game-center entry as a serializable bean: text fields for display and download, an
 * image list and a local downloaded flag. Identity rests on id alone, since equals and hashCode
 * both derive from it, so lists and sets of these beans treat entries with the same id as one item
 * even when other fields differ.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GameCenterBean implements Serializable {

    private String id;
    private String icon;
    private String icon_small;
    private String content;
    private String title;
    private String size;
    private String download_url;
    private String down_type;
    private String platform;
    /**
     * Held by reference; the setter stores the caller's list, so later changes to that list show
     * through this bean.
     */
    private List<GameCenterImgBean> img_list;
    /**
     * A client-side flag outside identity: two beans with the same id are equal even if one is
     * marked downloaded and the other is not.
     */
    private boolean downloaded;

    /**
     * Equality is decided by comparing hash codes, so its result follows hashCode below; a bean
     * whose id is null and one whose id is empty both hash to 0 and compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GameCenterBean && this.hashCode() == o.hashCode();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing id maps to 0 instead of
     * throwing; any other id uses String.hashCode, for example two beans with id "42" both return
     * "42".hashCode().
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDown_type() {
        return down_type;
    }

    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<GameCenterImgBean> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<GameCenterImgBean> img_list) {
        this.img_list = img_list;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
