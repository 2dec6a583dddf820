package com.dormetro.microvideo;

import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.FeedList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide settings and the state that screens hand to each other.
 */
public class AppConfig {
    /** Platform names sent to the server and compared by the bind screens. */
    public static final String sinaPlatformName = "sina";
    public static final String tencentPlatformName = "tencent";
    public static final String qqPlatformName = "qq";
    /** Platform values stored in MyToken.platform by the login flows. */
    public static final String sinaLoginPlatform = "sina";
    public static final String tencentLoginPlatform = "tencent";
    public static final String qqLoginPlatform = "qq";

    /** App ids and keys of the share platforms. */
    public static final String shareAppIdSina = "1000000001";
    public static final String shareAppIdTencent = "1000000002";
    public static final String shareAppSecret = "app-secret";
    public static final String shareAppIdQq = "1000000003";
    /** The least WeChat API level that posts to Moments. */
    public static final Integer timelineSupportedSdkInt = 553779201;
    public static final String redirectUrl = "http://api.example/oauth/callback";
    public static final String feedShareUrlPrefix = "http://api.example/share/";

    /** Page size of every list request. */
    public static final String pageSizeText = "20";
    /** Sort keys of a topic's feed pages. */
    public static final String sortNewest = "new";
    public static final String sortHot = "hot";

    /** New-content counters set from /feed/notify/: featured, news, timeline and fans. */
    public static int newFeaturedCount;
    public static int newNewsCount;
    public static int newTimelineCount;
    public static int newFansCount;
    /** Set when the Discover tab is to open on its recommended ranking the next time it is shown. */
    public static boolean openRecommendRank;

    /** The feed opened last, and the topic a new recording goes to. */
    public static FeedList.Feed currentFeed;
    public static DiscoverTopicList.Topic currentTopic;

    /** Saves list pages to the cache one after another. */
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /** The one banner scroll thread of the process. */
    public static final AtomicReference<Thread> bannerScrollThread = new AtomicReference<Thread>();

    /** The market app download row. */
    public static boolean downloadShowFlag = true;
    public static final String downloadUrl = "http://api.example/files/apk/market.apk";
    public static final String umengChannel = "market";
    public static final String versionName = "3.5.1";
}
