package app.channel.source;

import android.text.TextUtils;

import app.base.service.locator.core.ISPService;
import app.channel.api.ActivationInfoProvider;
import app.channel.contract.ChannelResultCallback;
import app.channel.contract.ChannelSink;
import app.channel.source.api.ChannelSource;
import app.channel.source.api.MutableChannelSource;
import app.channel.source.api.ReferrerSource;

/**
 * The channel hub's source: a channel set on it wins; otherwise the channel written into the APK
 * (signing block, then zip comment). The APK sources are read when this source is made.
 */
public class DefaultChannelSource implements ChannelSource {
    /** Referrer sources; the app registers none, so referrer callbacks are kept by nobody. */
    public ReferrerSource referrerSource;
    public ReferrerSource fallbackReferrerSource;
    public final MutableChannelSource apkSource = ISPService.getService(ChannelSink.class);
    public final MutableChannelSource commentSource = new ZipCommentChannel();
    public String channel;

    public DefaultChannelSource() {
        ActivationInfoProvider info = ISPService.getService(ActivationInfoProvider.class);
        setCallback(info != null ? info.getResultCallback() : null);
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void setCallback(ChannelResultCallback callback) {
        if (apkSource != null) {
            apkSource.setCallback(callback);
        }
        commentSource.setCallback(callback);
    }

    @Override
    public String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String apkChannel = apkSource != null ? apkSource.getChannel() : null;
        return !TextUtils.isEmpty(apkChannel) ? apkChannel : commentSource.getChannel();
    }

    @Override
    public String getSubChannel() {
        String apkSubChannel = apkSource != null ? apkSource.getSubChannel() : null;
        return !TextUtils.isEmpty(apkSubChannel) ? apkSubChannel : commentSource.getSubChannel();
    }

    @Override
    public String getIntactInfo() {
        String apkInfo = apkSource != null ? apkSource.getIntactInfo() : null;
        return !TextUtils.isEmpty(apkInfo) ? apkInfo : commentSource.getIntactInfo();
    }
}
