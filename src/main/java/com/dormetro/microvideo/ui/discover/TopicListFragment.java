/*
 * Builds the topic overview from one GET response that holds three groups of topics. The first
 * topic of group 0 becomes a featured image row in the first column. Group 1 becomes pairs of
 * image topics in the second column, and group 2 becomes pairs of text-only topics in the third.
 * initViews finds the three columns and loadDataSuccess fills them, appending rows without
 * clearing any. Every topic view gets its Topic as the view tag and the shared TopicClickListener,
 * which opens the topic's feed on tap.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.ui.base.BaseDataFragment;
import com.dormetro.microvideo.util.HashTagUtils;

import java.util.List;

public class TopicListFragment extends BaseDataFragment {
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    private LinearLayout thirdColumn;

    /**
     * One listener for all topic views. It tells them apart by the Topic stored in each view's
     * tag.
     */
    View.OnClickListener itemClickListener = new TopicClickListener(this);

    /**
     * The tag must be set together with the listener, because TopicClickListener reads the topic
     * from the tag.
     */
    private void bindTopicClick(View item, DiscoverTopicList.Topic topic) {
        item.setTag(topic);
        item.setOnClickListener(itemClickListener);
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_topics_list, container, false);
    }

    /**
     * Expects at least one topic and uses only the first. Any further topics in the group are not
     * shown.
     */
    public void addFeaturedTopic(List<DiscoverTopicList.Topic> data) {
        DiscoverTopicList.Topic shuffleTopic = data.get(0);
        View shuffleTopicRow = View.inflate(getActivity(), R.layout.topic_shuffle, null);
        AsyncImageView topicImage = (AsyncImageView) shuffleTopicRow.findViewById(R.id.topic_image);
        bindTopicClick(topicImage, shuffleTopic);
        topicImage.setAsyncCacheImage(shuffleTopic.getImage());
        TextView textView = (TextView) shuffleTopicRow.findViewById(R.id.topic_desc);
        textView.setText(HashTagUtils.wrapHashTag(shuffleTopic.getTopic()));
        firstColumn.addView(shuffleTopicRow);
    }

    /**
     * The three columns must exist before loadDataSuccess adds rows to them.
     */
    @Override
    public void initViews() {
        super.initViews();
        firstColumn = (LinearLayout) getView().findViewById(R.id.first_column);
        secondColumn = (LinearLayout) getView().findViewById(R.id.second_column);
        thirdColumn = (LinearLayout) getView().findViewById(R.id.third_column);
    }

    /**
     * Lays topics out two per row. An even index inflates a new row, fills its left slot and adds
     * it to the second column, and an odd index fills the right slot of that row. For example, 5
     * topics give rows (0,1), (2,3) and (4), with the last row's right slot left unfilled.
     */
    public void addPairedTopics(List<DiscoverTopicList.Topic> data) {
        View topicsRow = null;
        for (int i = 0, len = data.size(); i < len; i++) {
            DiscoverTopicList.Topic topic = data.get(i);
            if (i % 2 == 0) {
                topicsRow = View.inflate(getActivity(), R.layout.topics_pair, null);
                AsyncImageView topicImage1 = (AsyncImageView) topicsRow.findViewById(R.id.topic_image1);
                bindTopicClick(topicImage1, topic);
                topicImage1.setAsyncCacheImage(topic.getImage());
                TextView desc1 = (TextView) topicsRow.findViewById(R.id.topic_desc1);
                desc1.setText(HashTagUtils.wrapHashTag(topic.getTopic()));
                secondColumn.addView(topicsRow);
            } else {
                if (topicsRow != null) {
                    AsyncImageView topicImage2 = (AsyncImageView) topicsRow.findViewById(R.id.topic_image2);
                    bindTopicClick(topicImage2, topic);
                    topicImage2.setAsyncCacheImage(topic.getImage());
                    TextView desc2 = (TextView) topicsRow.findViewById(R.id.topic_desc2);
                    desc2.setText(HashTagUtils.wrapHashTag(topic.getTopic()));
                }
            }
        }
    }
    
    @Override
    public void initData() {
        super.initData();
        getLoadingView().setVisibility(View.GONE);
        setupPaging();
        loadFirstPage();
    }

    /**
     * Same pairing as addPairedTopics, with text-only rows in the third column.
     */
    public void addTextTopics(List<DiscoverTopicList.Topic> topics) {
        View topicsRow = null;
        for (int i = 0, len = topics.size(); i < len; i++) {
            DiscoverTopicList.Topic topic = topics.get(i);
            // The image is set to "" before binding. The Topic sent on tap therefore has an empty
            // image, which TopicFeedFragment's placeholder choice checks.
            topic.setImage("");
            if (i % 2 == 0) {
                topicsRow = View.inflate(getActivity(), R.layout.topics_text_pair, null);
                TextView desc1 = (TextView) topicsRow.findViewById(R.id.text_topic_desc1);
                bindTopicClick(desc1, topic);
                desc1.setText(HashTagUtils.wrapHashTag(topic.getTopic()));
                thirdColumn.addView(topicsRow);
            } else {
                if (topicsRow != null) {
                    TextView desc2 = (TextView) topicsRow.findViewById(R.id.text_topic_desc2);
                    bindTopicClick(desc2, topic);
                    desc2.setText(HashTagUtils.wrapHashTag(topic.getTopic()));
                }
            }
        }
    }

    @Override
    public void loadDataSuccess(Object data) {
        super.loadDataSuccess(data);
        DiscoverTopicList topicList = (DiscoverTopicList) data;
        // A null list or null data leaves the columns as they are.
        if (topicList == null || topicList.getData() == null) return;
        // The data list must hold at least three groups, read at indices 0, 1 and 2.
        addFeaturedTopic(topicList.getData().get(0));
        addPairedTopics(topicList.getData().get(1));
        addTextTopics(topicList.getData().get(2));
    }


    @Override
    public Class getModelClass() {
        return DiscoverTopicList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.host.example/found/topic_list/";
    }

    @Override
    public String getHttpMethod() {
        return "get";
    }

}
