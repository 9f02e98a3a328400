package host;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app in its host, Robolectric, as a phone does, then
 * carries out the user's steps (-Dsteps="click:id;type:id=text;allow;deny;back;restart;wait:ms;shot:file;turn:id=degrees;
 * tap:text;slide:id"; qr:TEXT points the camera at a QR code with that text, qr: at nothing; lock:ADDRESS=FIRMWARE puts the
 * stand-in lock of the world's unit in range; contact:NAME=NUMBER puts a person in the phone's contacts),
 * printing the visible texts after each, and writes a screenshot of the last screen
 * (-Dshot, default target/start.png). The backend stand-in runs in the same process with the
 * world of stubs/backend/world.json; the app's setting telsazo.baseUrl points at it. Not a test:
 * surefire runs it only when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + backend.baseUrl());
        Contacts contacts = Contacts.install();
        phone.launch(3000);
        show(phone, "started");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (verb) {
                case "swipe": ((ViewPager) phone.find(arg.substring(0, arg.indexOf('=')))).setCurrentItem(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
                case "click": phone.click(arg); break;
                case "qr": Camera.show(phone, arg.isEmpty() ? null : arg); break;
                case "lock": inRange(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                case "type": phone.type(arg.substring(0, arg.indexOf('=')), typed(arg.substring(arg.indexOf('=') + 1))); break;
                case "allow": phone.answerPermissions(true); break;
                case "deny": phone.answerPermissions(false); break;
                case "back": phone.back(); break;
                case "slide": phone.slide(arg); break;
                case "contact": contacts.add(arg.substring(0, arg.indexOf('=')), arg.endsWith("=") ? null : arg.substring(arg.indexOf('=') + 1)); break;
                case "restart": phone.restart(1000); break;
                case "wait": phone.run(Long.parseLong(arg)); break;
                case "shot": phone.screenshot(arg); break;
                case "turn": phone.turn(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
                case "tap": phone.tap(arg); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            phone.run(1000);
            show(phone, step);
        }
        String shot = System.getProperty("shot", "target/start.png");
        phone.screenshot(shot);
        System.out.println("screenshot: " + shot);
    }

    /** "sms:MOBILE" types the code that the stand-in last sent to that mobile, as the user reads it. */
    private static String typed(String text) {
        return text.startsWith("sms:") ? backend.lastSms(text.substring(4)) : text;
    }

    private static void show(Phone phone, String after) {
        if (phone.systemScreen() != null) {
            System.out.println("== " + after + ": system screen " + phone.systemScreen().getAction() + " (the app paused under it)");
            return;
        }
        System.out.println("== " + after + ": " + phone.current().getClass().getSimpleName()
                + (phone.dialog() != null ? " (dialog)" : ""));
        for (String text : phone.texts()) {
            System.out.println("   " + text);
        }
    }
}
