package com.dormetro.microvideo.widget.utils.share.auth;

import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

/**
 * Pending-share state kept so a share interrupted by login can resume. One instance per factory,
 * reused by every share call.
 */
class ShareParams {
        final ShareFactory owner;

		/**
		 * @param shareFactory
		 */
		ShareParams(ShareFactory shareFactory) {
			owner = shareFactory;
		}

		/** 要分享到的平台 */
		Platform platform;
		/** 是否是因为分享才触发的授权 */
		private boolean isFromShare;

		/**
		 * Can be null, because setParams runs before ShareFactory.checkFeed rejects a null feed.
		 */
		FeedList.Feed feed;

		/**
		 * @param platform
		 * @param isFromShare
		 * @param feed
		 */
		public void setParams(Platform platform, boolean isFromShare, FeedList.Feed feed) {

			// All three fields are overwritten. ShareFactory.lastParams, when it holds this object,
			// sees the change.
			this.platform = platform;
			this.isFromShare = isFromShare;
			this.feed = feed;
		
                
		}

        @Override
        public String toString() {
            return "ShareParams [platfrom=" + platform + ", isFromShare="
                    + isFromShare + ", feed=" + feed + "]";
        }
		
		
	
	}
