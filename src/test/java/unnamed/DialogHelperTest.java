/*
 * Covers DialogHelper's static helpers: the countdown conversions between seconds, an absolute
 * start time in milliseconds and a minutes text, the current date in GMT+7, and the message chosen
 * for each kind of exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void countdownTextGivesMinutesLeft() {
        DialogHelper.Countdown countdown = DialogHelper.countdown;
        // toText turns seconds ahead into an absolute epoch-millisecond string, so 90 gives now
        // plus about 90000; the lower bound of 85000 leaves room for time passing during the test.
        long start = Long.parseLong(countdown.toText(90L));
        long ahead = start - System.currentTimeMillis();
        assertTrue(ahead > 85000 && ahead <= 90000);
        // a started minute counts as one; a start already reached gives 0
        assertEquals(10, countdown.toMinutes(countdown.toText(600L)));
        // Minutes round up: 61 s left is one whole minute plus one started minute, giving 2.
        assertEquals(2, countdown.toMinutes(countdown.toText(61L)));
        assertEquals(0, countdown.toMinutes(countdown.toText(0L)));
        assertEquals(0, countdown.toMinutes(String.valueOf(System.currentTimeMillis() - 120000)));
        assertEquals("59 phút", countdown.formatMinutes(59));
        // From 60 minutes up, hours and minutes are shown: 125 is 2 × 60 + 5.
        assertEquals("1 giờ 0 phút", countdown.formatMinutes(60));
        assertEquals("2 giờ 5 phút", countdown.formatMinutes(125));
    }

    @Test
    public void todayIsTheDateInGmtPlus7() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // A default zone of GMT-10 is 17 hours behind GMT+7, so during 17 hours of each day a
            // date taken from the default zone would differ; the saved zone is restored in
            // finally.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+07:00"));
            String expected = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            assertEquals(expected, DialogHelper.getToday());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void errorMessageByExceptionType() {
        Context ctx = RuntimeEnvironment.getApplication();
        String offline = "Không có kết nối mạng";
        String other = "Có lỗi xảy ra";
        // Unknown host, refused connection and socket timeout all give the offline message; any
        // other IOException or non-IO exception gives the generic one.
        assertEquals(offline, DialogHelper.errorMessage(new UnknownHostException("h"), ctx));
        assertEquals(offline, DialogHelper.errorMessage(new ConnectException("refused"), ctx));
        assertEquals(offline, DialogHelper.errorMessage(new SocketTimeoutException(), ctx));
        assertEquals(other, DialogHelper.errorMessage(new IOException("closed"), ctx));
        assertEquals(other, DialogHelper.errorMessage(new IllegalStateException(), ctx));
    }
}
