/*
 * Main screen of a water-drinking tracker: each of five buttons adds a drink of a configured size
 * to the history store, and the screen then redraws a droid that fills up, a face, an outfit
 * overlay and a counter measured against the daily goal. restoreState loads the goal, unit, drink
 * sizes and avatar code from Settings on every resume, and the label and draw methods read those
 * fields, so it must run first. The drawing methods read the running total from historyDao and
 * compare it in millilitres. drawAvatar sets the gender field that drawFace reads, so the avatar
 * has to be resolved before the face is chosen. Dialogs are requested through showDialog with the
 * int ids below and built in onCreateDialog.
 */
package de.selbetia.water;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.selbetia.water.alarm.Alarm;
import de.selbetia.water.chart.ChartActivity;
import de.selbetia.water.history.Entry;
import de.selbetia.water.history.HistoryActivity;
import de.selbetia.water.history.HistoryDao;
import de.selbetia.water.logging.Logger;
import de.selbetia.water.settings.Amount;
import de.selbetia.water.settings.Settings;
import de.selbetia.water.settings.SettingsActivity;
import de.selbetia.water.settings.Unit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends BaseActivity {

    public final static boolean DEBUG = false;

    /**
     * Dialog ids passed to showDialog and dispatched in onCreateDialog; only INFO, ERFOLGSMELDUNG,
     * CHOOSE_AVATAR and UPDATE build a dialog, and any other id gets null from onCreateDialog.
     */
    private static final int INFO = 2;
    private static final int KEINE_ERFOLGSMELDUNG = 3;
    private static final int ERFOLGSMELDUNG = 4;
    private static final int UNDO_WARNUNG = 5;
    private static final int NO_WATER_TODAY = 7;
    private static final int CHOOSE_AVATAR = 8;
    private static final int UPDATE = 9;

    /**
     * Fallback drink sizes handed to the Settings getters when no size is stored; like every size
     * they are plain numbers in the current unit einheit, since onBarrel builds the Entry with
     * einheit.
     */
    private final static int INITIAL_SMALL_CUP = 100;
    private final static int INITIAL_MIDDLE_CUP = 200;
    private final static int INITIAL_BIG_CUP = 300;

    private final static int INITIAL_SMALL_BOTTLE = 500;
    private final static int INITIAL_BIG_BOTTLE = 1000;

    /**
     * Number of fill steps for the droid image: the goal in ml divided by this gives one step, and
     * drawDroid maps 0 to 18 reached steps onto its images.
     */
    private final static int ANZAHL_STUFEN = 18;
    /**
     * Bold middle dot plus a space that getHtml puts before every entry of a string array.
     */
    private static final String BULLET = "<b>&#183;</b> ";

    /**
     * The five buttons map one to one, in order, to the five sizes below, both in onBarrel and in
     * drawLables.
     */
    private Button btnBarrel1, btnBarrel2, btnBarrel3, btnBarrel4, btnBarrel5;
    /**
     * Drink sizes as whole numbers in einheit, reloaded from Settings by restoreState on each
     * resume.
     */
    private int kleines_glas, mittleres_glas, grosses_glas, kleine_flasche,
            grosse_flasche;
    private Unit einheit;
    private ImageView avatar;
    private ImageView androidGuy;
    private ImageView face;
    private ImageView background;
    private View container;
    private TextView counter;
    private HistoryDao historyDao;
    /**
     * Daily goal; it is converted with in(Unit.ML) for every goal comparison, so goal and history
     * compare on one scale whatever unit each is stored in.
     */
    private Amount tagesziel;
    /**
     * One of the AVATAR_ codes below; read in restoreState, changed by the avatar dialog, and
     * written back to Settings in onPause.
     */
    private int currentAvatar;

    /**
     * Avatar codes as stored in Settings; only 0 to 3 and AVATAR_GUY_FOOTBALL appear in the choice
     * list (see item2avatar), while the girl codes and AVATAR_GUY_CHRISTMAS are drawn but cannot
     * be picked there.
     */
    private static final int AVATAR_GUY_BASIC = 0;
    private static final int AVATAR_GUY_SPORTS = 1;
    private static final int AVATAR_GUY_WORKER = 2;
    private static final int AVATAR_GUY_BUSINESS = 3;
    private static final int AVATAR_GIRL_BASIC = 4;
    private static final int AVATAR_GIRL_LADY = 5;
    private static final int AVATAR_GIRL_SPORT = 6;
    private static final int AVATAR_GUY_CHRISTMAS = 100;
    private static final int AVATAR_GUY_FOOTBALL = 110;

    /**
     * gender is written by drawAvatar and read by drawFace; it picks the guy or the girl face set.
     */
    private static final int GENDER_FEMALE = 0;
    private static final int GENDER_MALE = 1;
    private int gender = GENDER_MALE;

    /**
     * Version codes compared with oldVersion in onAppUpgrade; every block whose code is above
     * oldVersion runs, so an upgrade from 38 runs all three.
     */
    private static final int VERSION_1_9_2 = 39;
    private static final int VERSION_1_9_2_BUGFIX = 40;
    private static final int VERSION_1_9_7 = 46;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With readAgain false the XML defaults are applied only if they were never applied
        // before, so values the user changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        setContentView(R.layout.main);

        // buildView must follow setContentView because findViewById searches the inflated layout;
        // afterOnCreate runs last, once the view fields are set.
        buildView();
        super.afterOnCreate();
    }

    /**
     * Only caches the views; apart from the first droid image, the pictures and texts are set
     * later by drawLables and draw on resume.
     */
    private void buildView() {

        background = (ImageView) findViewById(R.id.background);
        androidGuy = (ImageView) findViewById(R.id.guy);
        androidGuy.setImageResource(R.drawable.droid_water_01);

        counter = (TextView) findViewById(R.id.counter);

        btnBarrel1 = (Button) findViewById(R.id.barrel1);
        btnBarrel2 = (Button) findViewById(R.id.barrel2);
        btnBarrel3 = (Button) findViewById(R.id.barrel3);
        btnBarrel4 = (Button) findViewById(R.id.barrel4);
        btnBarrel5 = (Button) findViewById(R.id.barrel5);

        avatar = (ImageView) findViewById(R.id.avatar);
        // Provisional value; drawAvatar overwrites gender on every draw.
        gender = GENDER_MALE;
        face = (ImageView) findViewById(R.id.face);

        container = findViewById(R.id.rootContainer);
    }




    /**
     * Setting the football avatar here also persists it, because restoreState on the next resume
     * takes the avatar from Settings rather than from this field.
     */
    @Override
    public void onFirstLaunch() {
        // Waehrend der Fussball-WM 2014 (deutsche Sprache) mit dem Fussball-Avatar starten
        if (TimeUtil.isWorldCup2014() && Locale.getDefault().getLanguage().equals("de")) {
            currentAvatar = AVATAR_GUY_FOOTBALL;
            Settings.setCurrentAvatar(this, currentAvatar);
        }

        // The alarm is restarted on first launch and again after every upgrade.
        Alarm.restartAlarm(this);

        showDialog(INFO); // Info-Dialog nur im ersten Schritt

    }

    @Override
    public void onAppUpgrade(int oldVersion, int newVersion) {

        Logger.debug("onAppUpgrade from version %d to %d", oldVersion, newVersion);

        // Example: from 38 with OZ, resetSettings runs here and again in the next block, then the
        // alarm interval is reset; with ML only cups and bottles are reset; from 39 with OZ only
        // the second block resets.
        if (oldVersion < VERSION_1_9_2) {
            Unit unit = Settings.getUnit(this);
            if (unit == Unit.OZ) {
                AppUtils.resetSettings(this);
            } else if (unit == Unit.ML) {
                Settings.resetCupsAndBottles(this, unit);
            }
        }

        if (oldVersion < VERSION_1_9_2_BUGFIX) {
            Unit unit = Settings.getUnit(this);
            if (unit == Unit.OZ) {
                AppUtils.resetSettings(this);
            }
        }

        // The resets come before restartAlarm so that the alarm is restarted with the settings as
        // they stand after them.
        if (oldVersion < VERSION_1_9_7) {
            Settings.resetAlarmInterval(this);
        }

        Alarm.restartAlarm(this);

        // nach einem Update gibt es immer Meldung mit den aktuellen Aenderungen
        showDialog(UPDATE);

        // Waehrend der Fussball-WM 2014 (deutsche Sprache) den Fussball-Avatar setzen
        if (TimeUtil.isWorldCup2014() && Locale.getDefault().getLanguage().equals("de")) {
            // Persisted for the same reason as in onFirstLaunch: restoreState reads the avatar
            // from Settings.
            currentAvatar = AVATAR_GUY_FOOTBALL;
            Settings.setCurrentAvatar(this, currentAvatar);
        }
    }

    /**
     * Changes only the stored avatar, not the field; the next restoreState picks it up. The
     * default AVATAR_GUY_SPORTS is passed so that an absent setting never compares equal to the
     * football code.
     */
    @Override
    public void onSpecialDate() {
        // WM ist vorbei. Standard
        if (TimeUtil.afterWorldCup2014() && Locale.getDefault().getLanguage().equals("de")
                && Settings.getCurrentAvatar(this, AVATAR_GUY_SPORTS) == AVATAR_GUY_FOOTBALL) {
            Settings.setCurrentAvatar(this, AVATAR_GUY_BASIC);
        }

    }

    /**
     * Only delegates; the new intent is not stored with setIntent, so getIntent keeps returning
     * the intent that started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Reloading here makes changes made in SettingsActivity show up on return; drawLables and draw
     * depend on the fields restoreState sets, so the order matters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreState();
        drawLables();
        draw();
    }

    /**
     * Saves a dialog choice that so far only changed the field; during Christmas this writes
     * AVATAR_GUY_CHRISTMAS, which restoreState turns back into the basic avatar once Christmas is
     * over.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Settings.setCurrentAvatar(this, currentAvatar);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // System.gc is only a request to the runtime; nothing here relies on it.
        System.gc();
    }

    private void restoreState() {

        tagesziel = Settings.getDailyAmount(this);
        einheit = Settings.getUnit(this);

        kleines_glas = Settings.getSmallCup(this, INITIAL_SMALL_CUP);
        mittleres_glas = Settings.getMediumCup(this, INITIAL_MIDDLE_CUP);
        grosses_glas = Settings.getBigCup(this, INITIAL_BIG_CUP);

        kleine_flasche = Settings.getSmallBottle(this, INITIAL_SMALL_BOTTLE);
        grosse_flasche = Settings.getBigBottle(this, INITIAL_BIG_BOTTLE);

        historyDao = HistoryDao.getInstance(this);

        // At Christmas the stored avatar is not read at all, and the Christmas avatar always wins.
        if (TimeUtil.isChristmas()) {
            currentAvatar = AVATAR_GUY_CHRISTMAS;
        } else {
            currentAvatar = Settings.getCurrentAvatar(this, AVATAR_GUY_BASIC);
            // Ausserhalb der Weihnachtszeit wird statt des Weihnachts-Avatars der NORMALE gesetzt.
            if (currentAvatar == AVATAR_GUY_CHRISTMAS) {
                currentAvatar = AVATAR_GUY_BASIC;
            }
        }
    }

    /**
     * At Christmas the avatar cannot be changed; instead one of two toasts is shown, each with
     * chance one half, from a generator seeded with the nanosecond clock.
     */
    public void onChangeProfile(View v) {
        if (TimeUtil.isChristmas()){
            Random random = new Random(System.nanoTime());
            if (random.nextDouble() < 0.5) {
                Toast.makeText(this, "Merry Christmas!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Ho, ho, ho ...", Toast.LENGTH_SHORT).show();
            }
        } else {
            showDialog(CHOOSE_AVATAR);
        }
    }

    public void onTwitter(View v) {

        // Sharing is delegated; the text depends on whether today's goal is reached.
        trinkErfolgMitteilen();
    }

    public void onSettings(View v) {
        Intent preferencesActivity = new Intent(this, SettingsActivity.class);
        startActivity(preferencesActivity);
    }

    public void onTimelist(View v) {
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
    }

    public void onChart(View v) {
        Intent intent = new Intent(this, ChartActivity.class);
        startActivity(intent);
    }

    /**
     * Both sides go through in(Unit.ML); example: goal 2 L and 1800 ml in the history give 1800 >=
     * 2000, false.
     */
    private boolean tageszielErreicht() {
        double drunken = historyDao.getAmount().in(Unit.ML);
        double target = tagesziel.in(Unit.ML);
        return drunken >= target;
    }

    /**
     * Takes a total that has already been fetched, so drawCounter does not query historyDao twice.
     */
    private boolean tageszielErreicht(Amount drunken) {
        double target = tagesziel.in(Unit.ML);
        return drunken.in(Unit.ML) >= target;
    }

    /**
     * Picks text and chooser title by goal state; only the not-reached text has its "{val}"
     * placeholder replaced by the formatted goal, then it is sent as a plain-text ACTION_SEND
     * through a chooser.
     */
    private void trinkErfolgMitteilen() {

        String tweetMessage;
        String tweetDialogTitle;
        if (tageszielErreicht()) {
            tweetMessage = getResources().getString(R.string.tweet_message);
            tweetDialogTitle = getResources()
                .getString(R.string.tweet_dialog_title);
        } else {
            tweetMessage = getResources().getString(R.string.tweet_goal);
            tweetDialogTitle = getResources().getString(
                R.string.tweet_dialog_goal_title);
            tweetMessage = tweetMessage.replace("{val}", getGoalString());
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, tweetMessage);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, tweetDialogTitle));
    }

    /**
     * Ounces are shown whole, other units in litres with one or two decimals; the unit's string
     * form becomes a pattern suffix, so a goal of 2500 ml gives "2.5" and 2000 ml gives "2.0",
     * each followed by the unit text, with the default locale's decimal separator.
     */
    private String getGoalString() {
        double ziel;
        DecimalFormat df;
        if (einheit == Unit.OZ) {
            ziel = tagesziel.in(Unit.OZ);
            df = new DecimalFormat("0" + Unit.OZ);
        } else {
            ziel = tagesziel.in(Unit.L);
            df = new DecimalFormat("0.0#" + Unit.L);
        }
        return df.format(ziel);
    }

    private int getKleinesGlas() {
        return kleines_glas;
    }

    private int getMittleresGlas() {
        return mittleres_glas;
    }

    private int getGrossesGlas() {
        return grosses_glas;
    }

    private int getKleineFlasche() {
        return kleine_flasche;
    }

    private int getGrosseFlasche() {
        return grosse_flasche;
    }

    /**
     * An id not listed in the switch leaves the amount at 0, which is still added as an entry.
     */
    public void onBarrel(View v) {
        int getrunkeneMenge = 0;
        switch (v.getId()) {
        case R.id.barrel1:
            getrunkeneMenge = getKleinesGlas();
            break;
        case R.id.barrel2:
            getrunkeneMenge = getMittleresGlas();
            break;
        case R.id.barrel3:
            getrunkeneMenge = getGrossesGlas();
            break;
        case R.id.barrel4:
            getrunkeneMenge = getKleineFlasche();
            break;
        case R.id.barrel5:
            getrunkeneMenge = getGrosseFlasche();
            break;
        }
        // Sampled before the entry is added so the success toast fires only on the tap that
        // crosses the goal: goal 2000 ml, 1900 drunk, a 200 tap turns false into true and shows
        // it; the next tap is true before and after and shows nothing.
        boolean drunkenEnough = tageszielErreicht();
        // The entry keeps the raw size together with the unit current at that moment, so later
        // totals can be converted.
        historyDao.addEntry(new Entry(getrunkeneMenge, einheit, TimeUtil.now()));        
        Logger.debug("%d%s getrunken", getrunkeneMenge, einheit);
        
        vibrateOnTouch();
        drawLables();
        draw();

        if (tageszielErreicht() && !drunkenEnough) {
            String erfolgsmeldung = getResources().getString(R.string.success_message);
            Toast.makeText(this,erfolgsmeldung, Toast.LENGTH_LONG).show();
        }
    }

    private void drawLables() {

        // Each label is the whole-number size followed by the unit's string form, with no space
        // between.
        btnBarrel1.setText(Integer.toString(kleines_glas) + einheit);
        btnBarrel2.setText(Integer.toString(mittleres_glas) + einheit);
        btnBarrel3.setText(Integer.toString(grosses_glas) + einheit);
        btnBarrel4.setText(Integer.toString(kleine_flasche) + einheit);
        btnBarrel5.setText(Integer.toString(grosse_flasche) + einheit);
    }

    private void vibrateOnTouch() {
        // Haptisches Feedback.
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 45 ms on each drink button tap.
        v.vibrate(45);
    }

    /** Hauptfunktion fuer das Malen. */
    private void draw() {
        // drawDroid ends with drawAvatar, so gender is already set when drawFace runs; drawAvatar
        // then runs once more at the end.
        System.gc();
        drawBackground();
        drawDroid();
        drawFace();
        drawAvatar();
        drawCounter();
    }

    /**
     * Ounces are shown whole, everything else in litres with up to two decimals. Once the goal is
     * reached the text is two spaces, the total with unit, " / " and the goal with unit; before
     * that it is the total, the spaced R.string.von text and the goal with the unit only once.
     */
    private void drawCounter() {

        String space = " ";
        String von = space + getResources().getString(R.string.von) + space;

        Unit displayUnit;
        DecimalFormat df;
        if (einheit == Unit.OZ) {
            displayUnit = Unit.OZ;
            df = new DecimalFormat("0");
        } else {
            displayUnit = Unit.L;
            df = new DecimalFormat("0.0#");
        }

        // IST - SOLL-Anzeige

        Amount getrunkenAmount = historyDao.getAmount();
        double getrunken = getrunkenAmount.in(displayUnit);
        double ziel = tagesziel.in(displayUnit);

        String text;
        if (tageszielErreicht(getrunkenAmount)) {
            text = space + space + df.format(getrunken) + displayUnit + " / "
                + df.format(ziel) + displayUnit;
        } else {
            text = df.format(getrunken) + von + df.format(ziel) + displayUnit;
        }

        // kleiner Schatten fuer Textanzeige.
        counter.getPaint().setShadowLayer(3, 0, 0, Color.BLACK);
        counter.setText(text);
    }

    /**
     * Picks one of four faces by quarter of the goal: goal 2000 ml and 1100 drunk is 0.55 of it,
     * so face 3. The set follows gender, which drawAvatar must have set first.
     */
    private void drawFace() {

        double getrunkeneMenge = historyDao.getAmount().in(Unit.ML);

        double tagesziel = this.tagesziel.in(Unit.ML);
        switch (gender) {
        case GENDER_MALE:
            if (getrunkeneMenge < 0.25 * tagesziel) {
                this.drawImage(face, R.drawable.droid_guy_face_1);
            } else if (getrunkeneMenge >= 0.25 * tagesziel
                && getrunkeneMenge < 0.5 * tagesziel) {
                drawImage(face, R.drawable.droid_guy_face_2);
            } else if (getrunkeneMenge >= 0.5 * tagesziel
                && getrunkeneMenge < 0.75 * tagesziel) {
                drawImage(face, R.drawable.droid_guy_face_3);
            } else if (getrunkeneMenge >= 0.75 * tagesziel) {
                drawImage(face, R.drawable.droid_guy_face_4);
            }
            break;
        case GENDER_FEMALE:
            face.setImageResource(R.drawable.droid_girl_face_2);

            if (getrunkeneMenge < 0.25 * tagesziel) {
                this.drawImage(face, R.drawable.droid_girl_face_1);
            } else if (getrunkeneMenge >= 0.25 * tagesziel
                && getrunkeneMenge < 0.5 * tagesziel) {
                drawImage(face, R.drawable.droid_girl_face_2);
            } else if (getrunkeneMenge >= 0.5 * tagesziel
                && getrunkeneMenge < 0.75 * tagesziel) {
                drawImage(face, R.drawable.droid_girl_face_3);
            } else if (getrunkeneMenge >= 0.75 * tagesziel) {
                drawImage(face, R.drawable.droid_girl_face_4);
            }
            break;
        }

        // Makes the face visible even when no branch matched and no image was drawn.
        if (face.getVisibility() != ImageView.VISIBLE) {
            // sicher ist sicher.
            face.setVisibility(ImageView.VISIBLE);
        }
    }

    private void drawBackground() {
        // The Christmas avatar gets its own container colour and background image; every other
        // avatar gets white and the sky image.
        if (currentAvatar == AVATAR_GUY_CHRISTMAS) {
            container.setBackgroundColor(Color.parseColor("#00009d"));
            drawImage(background, R.drawable.bg_christmas);
        } else {
            container.setBackgroundColor(Color.WHITE);
            drawImage(background, R.drawable.bg_sky);
        }
    }

    /**
     * RGB_565 uses two bytes per pixel and has no alpha; inScaled false keeps the resource's pixel
     * size instead of scaling for screen density. Each call decodes a fresh bitmap.
     */
    private void drawImage(ImageView view, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, opts);
        view.setImageBitmap(bitmap);
    }

    private double aktuelleStufe() {
        // Size of one fill step in ml; example: a 1800 ml goal gives 100 ml per step.
        return tagesziel.in(Unit.ML) / ANZAHL_STUFEN;
    }

    /**
     * The branch is chosen by how many whole steps the total covers: goal 1800 ml and 450 drunk is
     * 4.5 steps, which lands in the 4 to 5 range and draws droid_water_06; 18 or more steps draw
     * droid_water_20. With a goal of 0 the step is 0 and only the last branch matches.
     */
    private void drawDroid() {

        double stufe = aktuelleStufe();
        double getrunkeneMenge = historyDao.getAmount().in(Unit.ML);

        if (getrunkeneMenge < 1.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_01);
        } else if (getrunkeneMenge >= 1.00 * stufe && getrunkeneMenge < 2.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_03);
        } else if (getrunkeneMenge >= 2.00 * stufe && getrunkeneMenge < 3.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_04);
        } else if (getrunkeneMenge >= 3.00 * stufe && getrunkeneMenge < 4.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_05);
        } else if (getrunkeneMenge >= 4.00 * stufe && getrunkeneMenge < 5.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_06);
        } else if (getrunkeneMenge >= 5.00 * stufe && getrunkeneMenge < 6.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_07);
        } else if (getrunkeneMenge >= 6.00 * stufe && getrunkeneMenge < 7.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_08);
        } else if (getrunkeneMenge >= 7.00 * stufe && getrunkeneMenge < 8.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_09);
        } else if (getrunkeneMenge >= 8.00 * stufe && getrunkeneMenge < 9.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_10);
        } else if (getrunkeneMenge >= 9.00 * stufe && getrunkeneMenge < 10.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_11);
        } else if (getrunkeneMenge >= 10.00 * stufe && getrunkeneMenge < 11.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_12);
        } else if (getrunkeneMenge >= 11.00 * stufe && getrunkeneMenge < 12.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_13);
        } else if (getrunkeneMenge >= 12.00 * stufe && getrunkeneMenge < 13.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_14);
        } else if (getrunkeneMenge >= 13.00 * stufe && getrunkeneMenge < 14.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_15);
        } else if (getrunkeneMenge >= 14.00 * stufe && getrunkeneMenge < 15.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_16);
        } else if (getrunkeneMenge >= 15.00 * stufe && getrunkeneMenge < 16.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_17);
        } else if (getrunkeneMenge >= 16.00 * stufe && getrunkeneMenge < 17.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_18);
        } else if (getrunkeneMenge >= 17.00 * stufe && getrunkeneMenge < 18.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_19);
        } else if (getrunkeneMenge >= 18.00 * stufe) {
            this.drawImage(androidGuy, R.drawable.droid_water_20);
        }

        // Resolving the avatar here sets gender before draw calls drawFace.
        drawAvatar(); // beruecksichtigt ebenso die Gendervariable gender.

    }

    /**
     * The basic avatar and any unknown code hide the overlay; each other code decodes its image,
     * makes the overlay visible and sets gender, female only for the three girl codes.
     */
    private void drawAvatar() {
        switch (currentAvatar) {
        case AVATAR_GUY_BASIC:
            avatar.setVisibility(ImageView.INVISIBLE);
            gender = GENDER_MALE;
            break;
        case AVATAR_GUY_SPORTS:
            this.drawImage(avatar, R.drawable.droid_guy_sport);
            gender = GENDER_MALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GUY_WORKER:
            this.drawImage(avatar, R.drawable.droid_guy_worker);
            gender = GENDER_MALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GUY_BUSINESS:
            this.drawImage(avatar, R.drawable.droid_guy_business);
            gender = GENDER_MALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GIRL_BASIC:
            this.drawImage(avatar, R.drawable.droid_girl_basic);
            gender = GENDER_FEMALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GIRL_LADY:
            this.drawImage(avatar, R.drawable.droid_girl_lady);
            gender = GENDER_FEMALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GIRL_SPORT:
            this.drawImage(avatar, R.drawable.droid_girl_sport);
            gender = GENDER_FEMALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GUY_CHRISTMAS:
            this.drawImage(avatar, R.drawable.droid_guy_christmas);
            gender = GENDER_MALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        case AVATAR_GUY_FOOTBALL:
            this.drawImage(avatar, R.drawable.droid_guy_football);
            gender = GENDER_MALE;
            if (avatar.getVisibility() != ImageView.VISIBLE) {
                avatar.setVisibility(ImageView.VISIBLE);
            }
            break;
        default:
            avatar.setVisibility(ImageView.INVISIBLE); // Default ist aber
                                                       // weiterhin
                                                       // unsichtbar.
            gender = GENDER_MALE;
        }

    }

    /**
     * Dialogs requested through showDialog are cached by the Activity per id, so this runs once
     * per id; the avatar list's item set and preselected index are fixed when that dialog is first
     * built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {

        case INFO:

            Spanned info = getHtml(R.array.info);
            String infoTitle = getResources().getString(R.string.app_name);
            String okBtn = getResources().getString(R.string.okBtn);

            // Not cancelable: the back key does not close it, only the OK button does.
            builder.setTitle(infoTitle).setMessage(info).setCancelable(false)
                .setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

            dialog = builder.create();
            break;
        case ERFOLGSMELDUNG:
            String erfolgsmeldung = getResources().getString(R.string.success_message);
            String okErfolgsmeldungBtn = getResources().getString(R.string.okBtn);
            builder.setMessage(erfolgsmeldung).setPositiveButton(okErfolgsmeldungBtn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            dialog = builder.create();
            break;
        case CHOOSE_AVATAR:

            String droid_guy_basic = getResources().getString(R.string.droid_guy_basic);
            String droid_guy_business = getResources().getString(
                R.string.droid_guy_business);
            String droid_guy_sport = getResources().getString(R.string.droid_guy_sport);
            String droid_guy_worker = getResources().getString(R.string.droid_guy_worker);
            String droid_guy_football = getResources().getString(
                R.string.droid_guy_football);
            String droid_girl_basic = getResources()
                .getString(R.string.droid_girl_basic);
            String droid_girl_lady = getResources().getString(R.string.droid_girl_lady);
            String droid_girl_sport = getResources()
                .getString(R.string.droid_girl_sport);

            CharSequence[] itemsDefault = new CharSequence[] { droid_guy_basic,
                droid_guy_sport, droid_guy_worker, droid_guy_business
            };

            CharSequence[] itemsWorldcup2014 = new CharSequence[] { droid_guy_basic,
                droid_guy_sport, droid_guy_worker, droid_guy_business, droid_guy_football
            };

            // Codes missing from the list, such as the girl and Christmas avatars, map to index 0.
            int selectedItemIndex = avatar2item(currentAvatar);

            String chooseProfile = getResources().getString(R.string.droid_outfit);

            CharSequence[] items;
            // The World Cup list only adds the football entry at index 4, so the first four
            // indexes mean the same in both lists.
            if (TimeUtil.isWorldCup2014() && Locale.getDefault().getLanguage().equals("de")) {
                items = itemsWorldcup2014;
            } else {
                items = itemsDefault;
            }
            builder.setTitle(chooseProfile);
            builder.setSingleChoiceItems(items, selectedItemIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Only the field changes here; it reaches Settings in onPause. Avatar is
                        // redrawn before face so the face uses the new gender; the droid does not
                        // depend on the avatar and is left as it is.
                        currentAvatar = item2avatar(item);

                        drawBackground();
                        drawAvatar();
                        drawFace();

                        dialog.dismiss();
                    }
                });
            dialog = builder.create();
            break;
        case UPDATE:
            // Handling of onUpdate-Message (called from onAppUpgrade() method)
            String title = getResources().getString(R.string.changelog_title_prefix);
            // The changelog string array is rendered through getHtml, like the info dialog.
            Spanned changelog = getHtml(R.array.changelog);
            String okBtnChangeLog = getResources().getString(R.string.okBtn);

            builder.setTitle(title).setMessage(changelog).setCancelable(false)
                .setPositiveButton(okBtnChangeLog, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            dialog = builder.create();
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    /**
     * Prefixes each array entry with a bold middle dot and joins the entries with a blank line.
     * ["a","b"] gives "<b>&#183;</b> a<br/><br/><b>&#183;</b> b". The entries are parsed as HTML.
     */
    private Spanned getHtml(int strArray) {
        String[] stringArray = getResources().getStringArray(strArray);
        List<String> items = new ArrayList<String>();
        for (String string : stringArray) {
            items.add(BULLET + string);
        }
        return Html.fromHtml(TextUtils.join("<br/><br/>", items));
    }

    /**
     * Inverse of avatar2item for the list shown in CHOOSE_AVATAR. An unknown index yields the basic
     * avatar.
     */
    private int item2avatar(int item) {

        int avatar = AVATAR_GUY_BASIC;
        // Index 4 exists only in the World Cup list.
        switch (item) {

        case 0:
            avatar = AVATAR_GUY_BASIC;
            break;
        case 1:
            avatar = AVATAR_GUY_SPORTS;
            break;
        case 2:
            avatar = AVATAR_GUY_WORKER;
            break;
        case 3:
            avatar = AVATAR_GUY_BUSINESS;
            break;
        case 4:
            avatar = AVATAR_GUY_FOOTBALL;
            break;
        }

        return avatar;
    }

    /**
     * Maps an avatar code to its position in the CHOOSE_AVATAR list; any code not in the list,
     * including the girl and Christmas codes, gives 0, so the basic entry is preselected.
     */
    private int avatar2item(int avatar) {

        int item = 0;

        switch (avatar) {

        case AVATAR_GUY_BASIC:
            item = 0;
            break;
        case AVATAR_GUY_SPORTS:
            item = 1;
            break;
        case AVATAR_GUY_WORKER:
            item = 2;
            break;
        case AVATAR_GUY_BUSINESS:
            item = 3;
            break;
        case AVATAR_GUY_FOOTBALL:
            item = 4;
            break;
        }

        return item;
    }

}
