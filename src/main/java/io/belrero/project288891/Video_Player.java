/*
 * Plays the video whose path arrives in the "path" intent extra, attaching a MediaController to
 * the VideoView and starting playback at once, with a toast telling the user to tap for controls.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class Video_Player extends AppCompatActivity {
private VideoView videoView;
private MediaController mediaController;
private UserPreference userPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video__player);
        Bundle extras = getIntent().getExtras();
        String path  = "";
        try{
            // When no extras were passed, getExtras returns null and the exception is caught. In
            // that case path stays "" and the view is given an empty path.
            if(extras.getString("path")!=null){
                path = extras.getString("path");
            }
        }catch (Exception e){e.printStackTrace();}

        videoView = (VideoView)findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        userPreference = new UserPreference(this);
        videoView.setVideoPath(path);
        // The controller is anchored to the video view so its playback controls appear over it
        // when the screen is tapped.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        Toast.makeText(Video_Player.this,"Tap Screen for play options",Toast.LENGTH_LONG).show();

        videoView.start();

    }
}
