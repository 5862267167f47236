/*
 * Pins helper rules with fixed inputs under Robolectric: time text, the damped interpolator, and
 * TextHelper's arithmetic, string joins and labels for a RecyclerView and an XML parser.
 */
package com.valterix.mvmastervideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valterix.mvmastervideostatusmaker.activity.SaveVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

import app.ads.DampedOscillationInterpolator;
import app.gallery.VideoGridAdapter;
import util.text.TextHelper;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void formatTimeGivesMinutesAndSeconds() {
        // Input is milliseconds: 65000 ms is 1 min 5 s, giving 01:05, and 3600000 ms shows as
        // 60:00 since minutes do not roll over into hours.
        assertEquals("00:00", SaveVideoActivity.formatTime(0));
        assertEquals("01:05", SaveVideoActivity.formatTime(65000));
        assertEquals("60:00", SaveVideoActivity.formatTime(3600000));
    }

    @Test
    public void interpolatorIsADampedCosine() {
        DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(1, 3);
        assertEquals(0, interpolator.getInterpolation(0), 1e-6);
        // For constructor arguments 1 and 3 at input 1 the value is 1 - cos(3) * exp(-1) = 1 +
        // 0.990 * 0.368, about 1.364, overshooting 1.
        assertEquals(1 - Math.cos(3) * Math.exp(-1), interpolator.getInterpolation(1), 1e-6);
        assertEquals(1.36, interpolator.getInterpolation(1), 0.01);
    }

    @Test
    public void textHelpers() throws Exception {
        assertEquals(10, TextHelper.linearMap(5, 2, 3, 1), 0);
        assertEquals(11, TextHelper.scaleInt(7, 3, 2, 1));
        // A zero third argument must raise ArithmeticException rather than return a value.
        assertThrows(ArithmeticException.class, () -> TextHelper.scaleInt(1, 1, 0, 0));
        assertEquals(6, TextHelper.offsetByLength(null, 2));
        assertEquals("a1", TextHelper.concatWithInt(1, "a", 1));
        assertEquals("x1,2", TextHelper.concatWithInts(1, "x", 1, ",", 2));
        assertEquals("abc", TextHelper.concatStrings(1, "a", "b", "c"));
        // A null Uri is appended as the text null.
        assertEquals("u:null", TextHelper.concatUri("u:", null));
        assertEquals("ab", TextHelper.concatPair("a", "b"));
        assertEquals("abcd", TextHelper.newStringBuilder(1, "a", "b", "c", "d").toString());
        assertEquals("p1", TextHelper.wrapStringBuilder("p").append(1).toString());
        // The message is null, so the first argument does not become the message.
        assertNull(TextHelper.newRemoteException("m", null).getMessage());

        Application app = RuntimeEnvironment.getApplication();
        // A real RecyclerView with an empty adapter and a layout manager, so the label can include
        // both.
        RecyclerView view = new RecyclerView(app);
        view.setAdapter(new VideoGridAdapter(app, new ArrayList<>()));
        view.setLayoutManager(new LinearLayoutManager(app));
        String label = TextHelper.appendExceptionLabel(view, new StringBuilder("x"));
        // The label keeps the builder's text, then a space, then the view's details, with the
        // adapter and layout manager by their toString.
        assertTrue(label, label.startsWith("x "));
        assertTrue(label, label.contains(", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager()));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next moves the parser onto the start tag of <a/>, so the position description names it.
        parser.next();
        String position = TextHelper.appendPositionDescription(parser, new StringBuilder("x"), "!");
        // The result is the prefix, the parser's position description, then the suffix.
        assertEquals("x" + parser.getPositionDescription() + "!", position);
        assertTrue(position, position.contains("<a"));
    }
}
