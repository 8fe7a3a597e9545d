/*
 * Lets the user write feedback and optional contact info, and sends it through the Umeng feedback
 * agent from a menu action. onCreate creates the agent and enables the options menu. onCreateView
 * loads the agent's UserInfo, or creates a new one, and fills the contact field from it.
 * submitFeedback adds the message to the default conversation, stores any contact, syncs, and
 * closes the activity.
 */
package com.brarofen.worldcup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;

import java.util.HashMap;

public class FeedbackFragment extends Fragment {
    private FeedbackAgent feedbackAgent;
    private UserInfo userInfo;
    EditText editMessage;
    EditText editContactInfo;

    /**
     * The contact is kept in the user info's map under "plain". A missing map yields null, which
     * the edit text shows as empty.
     */
    private String getPlainContact() {
        return userInfo.getContact() != null ? userInfo.getContact().get("plain") : null;
    }

    /**
     * Creates the map on first use, so a fresh UserInfo can take a contact.
     */
    private void setPlainContact(String contact) {
        if (userInfo.getContact() == null) {
            userInfo.setContact(new HashMap<String, String>());
        }
        userInfo.getContact().put("plain", contact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, null);
        ButterKnife.inject(this, view);

        userInfo = feedbackAgent.getUserInfo();
        // A fresh UserInfo is set on the agent, so the contact stored at submit time is on the
        // agent's user info.
        if (userInfo == null) {
            userInfo = new UserInfo();
            feedbackAgent.setUserInfo(userInfo);
        }
        editContactInfo.setText(getPlainContact());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        feedbackAgent = new FeedbackAgent(GlobalConfig.getAppContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feedback, menu);
    }

    private void submitFeedback() {
        // An empty message only shows a toast and keeps the screen open.
        if (TextUtils.isEmpty(editMessage.getText())) {
            Toast.makeText(getActivity(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
        } else {
            Conversation conversation = feedbackAgent.getDefaultConversation();
            conversation.addUserReply(editMessage.getText().toString());
            // An empty contact field leaves any earlier contact unchanged.
            if (!TextUtils.isEmpty(editContactInfo.getText())) {
                setPlainContact(editContactInfo.getText().toString());
            }
            // The sync runs with no listener, so the toast and finish happen without waiting for
            // its result.
            conversation.sync(null);
            Toast.makeText(getActivity(), R.string.feedback_sent, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            submitFeedback();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
