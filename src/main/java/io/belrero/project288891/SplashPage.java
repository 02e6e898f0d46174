/*
 * A splash screen that shows a stored message, runs an eight-second fade, bounce and progress
 * animation, then opens StartPage with the incoming userId extra, or "0" when none is given. A
 * background thread waits the same eight seconds the progress animator runs, so the bar fills as
 * the wait ends. Tapping the message opens its first web address in a browser and sets
 * screenPaused, which stops the thread from navigating. When the user returns, onResume forwards
 * to StartPage instead. Destroying the screen interrupts the thread, so no navigation follows.
 */
package io.belrero.project288891;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class SplashPage extends AppCompatActivity {

    /**
     * Created in onCreate, started by startAnimation, and interrupted in onDestroy.
     */
    private Thread mSplashThread;
    private ProgressBar progressBar;
    private TextView splashMessage;
    private LinearLayout image;
    private ImageView imageView;
    /**
     * Written on the main thread by openLink and read by the timer thread. volatile makes the
     * write visible to the timer thread.
     */
    private volatile boolean screenPaused = false;
    /**
     * Only extractLinks assigns this field.
     */
    private List<String> links;
    private UserPreference userPreference;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex so classes in secondary dex files can be loaded on platforms without
        // native multidex support.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);
        userPreference = new UserPreference(this);
        //current widget
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        splashMessage = (TextView) findViewById(R.id.splashText);
        image = (LinearLayout)findViewById(R.id.re);

        String  splash_message = userPreference.getSPLASH_MESSAGE();

        // The text "null" is treated as no message, and the layout's default text stays.
        if(!splash_message.equals("null")){
            splashMessage.setText(splash_message);
        }


        // the thread to wait for splash screen events
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait needs the thread's own monitor, hence synchronized(this). An interrupt
                    // ends the wait early and skips navigation.
                    synchronized (this) {
                        // Wait given period of time
                        wait(8000);
                    }
                } catch (InterruptedException ex) {
                    // Returning here skips navigation entirely, which is what onDestroy's
                    // interrupt relies on.
                    return;
                }

                // Stays false unless openLink ran during the wait. In that case onResume handles
                // navigation.
                if (!screenPaused) {
                    finish();

                    // Run next activity
                    Bundle extras = getIntent().getExtras();
                    // "0" is the fallback userId whenever the launch intent carries none.
                    String userId = "0";

                    // getExtras returns null when the intent has no extras. Calling getString on
                    // null throws, and the catch keeps "0".
                    try {
                        if (extras.getString("userId") != null){
                            userId = extras.getString("userId");
                        }else{
                            userId = "0";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        userId = "0";
                    }

                    Intent nextScreen = new Intent(SplashPage.this, StartPage.class);
                    nextScreen.putExtra("userId", userId);

                    startActivity(nextScreen);
                    finish();
                }
            }
        };
        // startAnimation also starts the thread, so the wait begins together with the animations.
        startAnimation();
    }

    /**
     * The click listener makes the whole message tappable, regardless of which part holds an
     * address.
     */
    private void startAnimation() {
        splashMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        splashMessage.startAnimation(animation);
        image.startAnimation(animation1);
        // Runs 0 to 100 over 8000 ms with linear timing to match the thread's 8000 ms wait.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(8000); // 8 seconds
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        mSplashThread.start();
    }
    /**
     * Opens the message's first address when clicked and draws its text without an underline.
     */
    ClickableSpan highlightClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openLink();
            widget.invalidate();
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // The span turns red only while the message is pressed and its selected text equals
            // the literal "2019". Otherwise it is green.
            if(splashMessage.isPressed() && splashMessage.getSelectionStart()!=-1 && splashMessage.getText().toString().substring(splashMessage.getSelectionStart(), splashMessage.getSelectionEnd()).equals("2019")){
                ds.setColor(Color.RED);
            }else{ ds.setColor(Color.GREEN); }
        }
    };
    /**
     * Each entry in links needs a span at the same index, so clickableSpans must be at least as
     * long as links.
     */
    public void makeLinks(TextView textView, List<String> links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.size(); i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links.get(i);
            // indexOf finds only the first occurrence. A link absent from the text gives -1, and
            // setSpan rejects that range.
            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the selection color on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        textView.setLinkTextColor(Color.BLUE);
        ClickableSpan clickableSpan1= new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getApplicationContext(),"2019",Toast.LENGTH_SHORT).show();
            }};
        ClickableSpan clickableSpan2= new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getApplicationContext(),"NoUnderLine Link",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.MAGENTA);
            }
        };
    }

    private void extractLinks(){
        Matcher m = Patterns.WEB_URL.matcher(userPreference.getSPLASH_MESSAGE());
        while (m.find()) {
            String url = m.group();
            Log.d("URL", "URL extracted: " + url);
            if(url.startsWith("www") && (!url.equals("www.bit.ly/gbook2017"))){
                url = "https://" + url;
            }
            if((url.contains("https") || url.contains("http") || url.contains("www")) && !url.contains("http://bit.ly/gbook2017") && !url.equals("www.bit.ly/gbook2017"))
            {
                List<String> list = new ArrayList<String>();
                list.add(url);
                links = list;
            }
        }
    }
    private void openLink(){
        Matcher m = Patterns.WEB_URL.matcher(userPreference.getSPLASH_MESSAGE());
        String finalUrl = null;
        while (m.find()) {
            String url = m.group();
            if((url.contains("https") || url.contains("www") || url.contains("http"))){
                finalUrl = url;
                break;
            }
        }
        if(finalUrl != null){
            // Set before leaving the screen, so the timer thread skips navigation and onResume
            // forwards on return.
            screenPaused = true;
            if(!finalUrl.contains("http")){
                finalUrl = "http://" + finalUrl;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first display, when screenPaused is still false, so it only acts
        // after openLink.
        if (screenPaused) {
            finish();
            Toast.makeText(this, "stufff", Toast.LENGTH_SHORT).show();
            // Run next activity
            Intent nextScreen = new Intent(SplashPage.this, StartPage.class);
            // The extra is forwarded as received and may be null, unlike the thread path, which
            // substitutes "0".
            nextScreen.putExtra("userId", getIntent().getStringExtra("userId"));
            startActivity(nextScreen);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting ends the thread's wait with an InterruptedException, which returns without
        // starting StartPage.
        if (mSplashThread != null) {
            mSplashThread.interrupt();
        }
        super.onDestroy();
    }
}
