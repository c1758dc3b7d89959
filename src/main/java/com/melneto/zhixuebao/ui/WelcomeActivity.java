/*
 * Splash screen that fades the welcome image from 30% to full opacity over three seconds. It then
 * opens MainActivity and finishes itself, so pressing back from the main screen does not return
 * here. The listener is attached right after startAnimation, before the first frame runs.
 */
package com.melneto.zhixuebao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.melneto.zhixuebao.R;

public class WelcomeActivity extends Activity {
    ImageView welcomeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeImg = (ImageView) findViewById(R.id.welcome_img);

        AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
        anima.setDuration(3000);//设置动画显示时间
        welcomeImg.startAnimation(anima);
        anima.setAnimationListener(new AnimationImpl());
    }

    /**
     * 跳转到主界面
     */
    private void skip() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private class AnimationImpl implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // The welcome drawable is set as the image's background once the fade begins.
            welcomeImg.setBackgroundResource(R.drawable.welcome);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Animation end is the only path to the main screen.
            skip();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
