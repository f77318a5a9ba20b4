package com.renvovia.phutariutilities;

import android.content.Context;
import android.media.SoundPool;

public class PhutariSound {
	
	
	public static void playSound(Context context, int soundID, SoundPool sP, boolean snd) {
        // Play the sound at full volume, with high priority, no loop and normal playback speed
        if (sP != null) {
        if (snd) {sP.play(soundID, 1, 1, 1, 0, 1.0f);}
        }
    }
}
