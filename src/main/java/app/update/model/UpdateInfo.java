/*
 * Value holder for one update prompt, filled by Updater from UpdateConfig and passed to
 * UpdateDialog.show; versionName and content are fixed at construction while title, size,
 * forceUpdate and bannerUrl stay writable.
 */
package app.update.model;

public final class UpdateInfo {
    public final String versionName;
    public String title;
    public final String content;
    public String size;
    public boolean forceUpdate;
    public String bannerUrl;

    public UpdateInfo(String versionName, long versionCode, String title,
                      String content, String size, boolean forceUpdate) {
        this.versionName = versionName;
        this.title = title;
        this.content = content;
        this.size = size;
        this.forceUpdate = forceUpdate;
    }
}
