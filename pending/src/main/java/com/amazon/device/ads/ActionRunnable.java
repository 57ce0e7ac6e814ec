/*
 * Defers one of four calls as a Runnable, picked by the type given to the constructor. The call
 * takes a target and up to two arguments. run() casts the target and both arguments to the classes
 * of the chosen case, so a mismatched object throws ClassCastException. Types 0, 1 and 2 each map
 * to one fixed call. Every other value, including negatives, goes to the SourceEventListener
 * event.
 */
package com.amazon.device.ads;

import android.view.View;

import androidx.media3.exoplayer.audio.a_2;

import com.appsflyer.internal.AFd1fSDK;
import com.maticoo.sdk.video.exo.source.MediaPeriodInfo;
import com.maticoo.sdk.video.exo.source.SelectionInfo;
import com.maticoo.sdk.video.exo.source.SourceEventListener;

import platform.PlatformInfo;
import renderer.AudioRenderer;
import renderer.DecoderReuseInfo;
import viewability.ObstructionPurpose;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Argument order is target, first argument, second argument, then type last; firstArg and
     * secondArg keep the meaning of whichever case the type selects.
     */
    public ActionRunnable(Object target, Object firstArg, Object secondArg, int type) {
        this.type = type;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (this.type) {
            // Type 0 adds firstArg as a viewability obstruction, with secondArg as its purpose, to
            // the session manager held in target.
            case 0:
                View view = (View) firstArg;
                DtbOmSdkSessionManager.addObstruction((DtbOmSdkSessionManager) target, view, (ObstructionPurpose) secondArg);
                return;
            case 1:
                Throwable e = (Throwable) firstArg;
                String threadName = (String) secondArg;
                AFd1fSDK.c((AFd1fSDK) target, e, threadName);
                return;
            case 2:
                a_2 defaultAudioSink = (a_2) target;
                int i = PlatformInfo.sdkLevel;
                AudioRenderer audioRenderer = defaultAudioSink.b.this$0;
                audioRenderer.eventDispatcher.formatChanged((androidx.media3.common.a_2) firstArg, (DecoderReuseInfo) secondArg);
                return;
            // Any type other than 0, 1 or 2 lands here, so the target must then be a
            // SourceEventListener.
            default:
                MediaPeriodInfo mediaPeriod = (MediaPeriodInfo) firstArg;
                SelectionInfo selection = (SelectionInfo) secondArg;
                ((SourceEventListener) target).onEvent(mediaPeriod, selection);
                return;
        }
    }
}
