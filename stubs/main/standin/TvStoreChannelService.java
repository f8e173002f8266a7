/*
 * Stand-in for the TV-store app's channel service (action com.evdavan.tvstore.service.IChannelName):
 * its binder answers the channel it was given. Not part of the app.
 */
package standin;

import com.evdavan.tvstore.service.ChannelNameInterface;

public class TvStoreChannelService extends ChannelNameInterface.Stub {

    private final String channel;

    public TvStoreChannelService(String channel) {
        this.channel = channel;
    }

    @Override
    public String getChannelName() {
        return channel;
    }
}
