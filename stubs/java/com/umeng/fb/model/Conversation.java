// Stand-in for the Umeng feedback SDK's conversation (no registry serves it): the replies are kept
// on this device; sync sends the user's unsent replies to the API replacement, which keeps them
// under this device's conversation id, and takes back the whole thread with the developers'
// replies, on a background thread, reporting on the main thread.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.FeedbackAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Conversation {
    static final String SYNC_URL = "http://api.example/feedback/sync/";

    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> list);

        void onSendUserReply(List<Reply> list);
    }

    private final Context context;
    private final String id;
    private final List<Reply> replies = new ArrayList<Reply>();
    private final Set<String> sent = new HashSet<String>();

    public Conversation(Context context) {
        this.context = context;
        SharedPreferences prefs = FeedbackAgent.prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        id = uid;
        try {
            JSONArray stored = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject r = stored.getJSONObject(i);
                replies.add(toReply(r));
                if (r.optBoolean("sent")) sent.add(r.getString("id"));
            }
        } catch (JSONException e) {
            Log.w("Conversation", e);
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(UUID.randomUUID().toString(), content, new Date()));
        save();
    }

    public void sync(final SyncListener listener) {
        final List<Reply> unsent = new ArrayList<Reply>();
        for (Reply r : replies) {
            if (!(r instanceof DevReply) && !sent.contains(r.id)) unsent.add(r);
        }
        final UserInfo userInfo = FeedbackAgent.readUserInfo(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("feedback-sync") {
            @Override
            public void run() {
                try {
                    final JSONArray thread = post(unsent, userInfo);
                    main.post(new Runnable() {
                        public void run() {
                            merge(thread, unsent, listener);
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.w("Conversation", "sync failed", e);
                    main.post(new Runnable() {
                        public void run() {
                            listener.onSendUserReply(new ArrayList<Reply>());
                        }
                    });
                }
            }
        }.start();
    }

    private JSONArray post(List<Reply> unsent, UserInfo userInfo) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        for (Reply r : unsent) {
            out.put(new JSONObject().put("id", r.id).put("content", r.content)
                    .put("datetime", r.datetime.getTime()));
        }
        Map contact = userInfo == null ? null : userInfo.getContact();
        String form = "uid=" + enc(id) + "&replies=" + enc(out.toString())
                + "&contact=" + enc(contact == null ? "{}" : new JSONObject(contact).toString());
        HttpURLConnection conn = (HttpURLConnection) new URL(SYNC_URL).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream os = conn.getOutputStream();
            os.write(form.getBytes("UTF-8"));
            os.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            JSONObject result = new JSONObject(body.toString("UTF-8"));
            if (!"E00000000".equals(result.optString("code"))) {
                throw new IOException(result.optString("msg"));
            }
            return result.getJSONObject("data").getJSONArray("replies");
        } finally {
            conn.disconnect();
        }
    }

    /** Takes the server's thread, keeps local replies it does not hold yet, and reports. */
    private void merge(JSONArray thread, List<Reply> unsent, SyncListener listener) {
        Set<String> known = new HashSet<String>();
        for (Reply r : replies) known.add(r.id);
        List<Reply> merged = new ArrayList<Reply>();
        List<DevReply> received = new ArrayList<DevReply>();
        Set<String> held = new HashSet<String>();
        try {
            for (int i = 0; i < thread.length(); i++) {
                Reply r = toReply(thread.getJSONObject(i));
                merged.add(r);
                held.add(r.id);
                sent.add(r.id);
                if (r instanceof DevReply && !known.contains(r.id)) received.add((DevReply) r);
            }
        } catch (JSONException e) {
            Log.w("Conversation", e);
            return;
        }
        for (Reply r : replies) {
            if (!held.contains(r.id)) merged.add(r);
        }
        replies.clear();
        replies.addAll(merged);
        save();
        List<Reply> delivered = new ArrayList<Reply>();
        for (Reply r : unsent) {
            if (held.contains(r.id)) delivered.add(r);
        }
        listener.onSendUserReply(delivered);
        listener.onReceiveDevReply(received);
    }

    private void save() {
        JSONArray out = new JSONArray();
        try {
            for (Reply r : replies) {
                out.put(new JSONObject().put("id", r.id).put("content", r.content)
                        .put("datetime", r.datetime.getTime())
                        .put("type", r instanceof DevReply ? "dev" : "user")
                        .put("sent", sent.contains(r.id)));
            }
        } catch (JSONException e) {
            Log.w("Conversation", e);
        }
        FeedbackAgent.prefs(context).edit().putString("replies", out.toString()).commit();
    }

    private static Reply toReply(JSONObject r) throws JSONException {
        Date date = new Date(r.getLong("datetime"));
        return "dev".equals(r.optString("type")) ? new DevReply(r.getString("id"), r.getString("content"), date)
                : new Reply(r.getString("id"), r.getString("content"), date);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
