/*
 * Answers both open calls with a fresh VideoInfo that carries only status flags, ignoring the file
 * or stream passed in.
 */
package app.media.crypt.source;

import app.media.crypt.VideoInfo;

import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 返回只带有校验状态的信息，状态由构造时传入的type决定
 */
public class ConfigInfoReader extends IntParser implements BoxOpener {

    public int type;

    public ConfigInfoReader(int type) {
        this.type = type;
    }

    @Override
    public VideoInfo openFile(RandomAccessFile file) {
        return buildInfo();
    }

    @Override
    public VideoInfo openStream(InputStream inputStream) {
        return buildInfo();
    }

    public final VideoInfo buildInfo() {

        VideoInfo info = new VideoInfo();
        // Any other type leaves both flags true, so the result reads as a successful,
        // version-fitting source.
        if (type == -2) {
            //加密文件的版本不匹配，导致解密失败
            info.decryptVersionFit = false;
        } else if (type == -1) {
            //输入的不是合适的加密文件，
            info.verifySuccess = false;
        }

        return info;
    }
}
