package com.appyet.activity.forum;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Starts a new private conversation in a forum module ("ARG_MODULE_ID").
 */
public class ForumNewConversationActivity extends AppCompatActivity {
}
