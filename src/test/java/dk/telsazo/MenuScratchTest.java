package dk.telsazo;

import host.AppTest;
import org.junit.Test;

public class MenuScratchTest extends AppTest {
    void show(String step) {
        System.out.println("== " + step + ": " + phone.current().getClass().getSimpleName() + (phone.dialog() != null ? " (dialog)" : ""));
        for (String t : phone.texts()) System.out.println("   " + t);
    }

    void waitFor(String text, long max) throws Exception {
        for (long t = 0; t < max && !phone.texts().contains(text); t += 200) phone.run(200);
    }

    void login(String code, String phoneNo, String pw) throws Exception {
        phone.launch(1000);
        phone.click("md_buttonDefaultPositive");
        phone.answerPermissions(true);
        phone.run(500);
        phone.click("signinButton");
        phone.run(500);
        phone.type("sign_in_private_code", code);
        phone.type("sign_in_private_phone", phoneNo);
        phone.type("sign_in_private_auth_code", pw);
        phone.click("terms_check_private");
        phone.click("sign_in_private_button");
        for (int i = 0; i < 100 && !(phone.current() instanceof dk.telsazo.ui.activity.main.ActivityMain && phone.dialog() != null); i++) phone.run(200);
        show("logged in");
        phone.click(System.getProperty("contacts", "md_buttonDefaultPositive"));
        phone.answerPermissions(true);
        phone.run(1000);
        show("main");
    }

    void step(String what) throws Exception {
        String[] p = what.split(":", 2);
        if (p[0].equals("click")) phone.click(p[1]);
        else if (p[0].equals("back")) phone.current().onBackPressed();
        else if (p[0].equals("type")) phone.type(p[1].split("=")[0], p[1].split("=", 2)[1]);
        else if (p[0].equals("wait")) phone.run(Long.parseLong(p[1]));
        phone.run(1000);
        show(what);
        System.out.println("service=" + dk.telsazo.service.TelsazoService.getInstance() + " reg=" + (dk.telsazo.service.TelsazoService.getInstance() != null && de.greenrobot.event.EventBus.getDefault().isRegistered(dk.telsazo.service.TelsazoService.getInstance())));
        try { System.out.println("work=" + androidx.work.WorkManager.getInstance(App.getInstance()).getWorkInfosByTag("TAG_SEND_LOGS").get()); } catch (Throwable t) { System.out.println("work: " + t); }
    }

    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String[] who = System.getProperty("who", "+45,44444444,peter123").split(",");
        login(who[0], who[1], who[2]);
        for (String s : System.getProperty("steps", "").split(";")) if (!s.isEmpty()) step(s);
    }
}
