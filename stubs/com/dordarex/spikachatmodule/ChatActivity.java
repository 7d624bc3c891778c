// Stand-in for the chat module's (com.dordarex.spikachatmodule) ChatActivity: a small polling client of the
// chat rooms of the content server (GET/POST {apiBaseUrl}chat/{room}/messages/).
package com.dordarex.spikachatmodule;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dordarex.spikachatmodule.models.Config;
import com.dordarex.spikachatmodule.models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Chat screen of one room: a header container, the room's messages (name and text), an input with
 * a Send button and an overlay on top. Reads the USER and CONFIG extras; runChat starts a room,
 * whose new messages are polled while the activity is resumed.
 */
public class ChatActivity extends AppCompatActivity {

    public interface MessageSend {
        void onSend();
    }

    private static final long POLL_INTERVAL = 3000;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    protected boolean mSend;

    private User user;
    private Config config;
    private MessageSend messageSend;

    private LinearLayout headerContainer;
    private FrameLayout overlayContainer;
    private EditText input;
    private SimpleAdapter adapter;
    private final List<Map<String, String>> messages = new ArrayList<>();

    private String room;
    private long lastId;
    private boolean loading;
    private boolean loadAgain;
    private boolean resumed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            load();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("USER");
        config = (Config) getIntent().getSerializableExtra("CONFIG");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        adapter = new SimpleAdapter(this, messages, android.R.layout.simple_list_item_2,
                new String[]{"name", "text"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("Message");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputRow.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(this);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer = new FrameLayout(this);
        root.addView(overlayContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    /**
     * Inflates the layout into the header above the messages and returns its root.
     */
    public View getInflatedView(int layout) {
        View view = getLayoutInflater().inflate(layout, headerContainer, false);
        headerContainer.addView(view);
        return view;
    }

    /**
     * Inflates the layout into the overlay on top of the whole screen and returns its root.
     */
    public View getInflatedView2(int layout) {
        View view = getLayoutInflater().inflate(layout, overlayContainer, false);
        overlayContainer.addView(view);
        return view;
    }

    public Activity getActivity() {
        return this;
    }

    public void setMessageSend(MessageSend messageSend) {
        this.messageSend = messageSend;
    }

    /**
     * Shows the given room from its first message and keeps polling it while resumed.
     */
    public void runChat(String room) {
        this.room = room;
        lastId = 0;
        messages.clear();
        adapter.notifyDataSetChanged();
        handler.removeCallbacks(poll);
        if (resumed)
            handler.post(poll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (room != null)
            handler.post(poll);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(poll);
    }

    private HttpUrl messagesUrl() {
        return HttpUrl.parse(config.apiBaseUrl).newBuilder()
                .addPathSegment("chat").addPathSegment(room).addPathSegment("messages").addPathSegment("")
                .build();
    }

    /**
     * Fetches the messages after the last shown one; one request at a time.
     */
    private void load() {
        if (room == null)
            return;
        if (loading) {
            loadAgain = true;
            return;
        }
        loading = true;
        final String loadRoom = room;
        HttpUrl url = messagesUrl().newBuilder()
                .addQueryParameter("user", user.userID)
                .addQueryParameter("after", String.valueOf(lastId))
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(loadRoom, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONArray array = null;
                try {
                    if (response.isSuccessful())
                        array = new JSONObject(response.body().string()).getJSONArray("messages");
                } catch (Exception e) {
                    array = null;
                } finally {
                    response.close();
                }
                done(loadRoom, array);
            }
        });
    }

    private void done(final String loadRoom, final JSONArray array) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (array != null && loadRoom.equals(room)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject message = array.optJSONObject(i);
                        if (message == null || message.optLong("id") <= lastId)
                            continue;
                        lastId = message.optLong("id");
                        Map<String, String> row = new HashMap<>();
                        row.put("name", message.optString("name"));
                        row.put("text", message.optString("text"));
                        messages.add(row);
                    }
                    adapter.notifyDataSetChanged();
                }
                if (loadAgain) {
                    loadAgain = false;
                    load();
                }
            }
        });
    }

    /**
     * Posts the typed text as the USER; on success clears the input, fetches the new messages
     * and calls MessageSend.onSend.
     */
    private void send() {
        final String text = input.getText().toString().trim();
        if (room == null || text.length() == 0)
            return;
        String body;
        try {
            body = new JSONObject().put("userID", user.userID).put("name", user.name).put("text", text).toString();
        } catch (Exception e) {
            return;
        }
        client.newCall(new Request.Builder().url(messagesUrl()).post(RequestBody.create(JSON, body)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sent(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                sent(ok);
            }
        });
    }

    private void sent(final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    Toast.makeText(ChatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                    return;
                }
                input.setText("");
                load();
                if (messageSend != null)
                    messageSend.onSend();
            }
        });
    }
}
