package com.appyet.activity.forum;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Signs the user in to a forum module ("ARG_MODULE_ID").
 */
public class ForumSignInActivity extends AppCompatActivity {
}
