/*
 * Runs a full-screen MIDP game by keeping a screen code and a step code: key handlers set them,
 * and the next paint acts on them and often resets the step to 0. A background thread per screen
 * only sleeps and calls repaint. Its tick is chosen once, from the screen active when the thread
 * starts. Leaving a screen sets the stop flag, frees that screen's images and builds the next
 * screen object. startThread then waits for the old loop to end before starting another. The game
 * object and its sounds are built once, when the intro finishes its first pass.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Shared canvas built on the first getInstance call; the method is synchronized so two callers
     * cannot both create it.
     */
    private static Displayable instance;
    /**
     * Loop condition for every run method; it starts true, so no loop runs until startThread
     * clears it.
     */
    private boolean stopped = true;
    private Thread loopThread;
    // 10 intro, 11 menu, 12 game, 13 high score, 14 help / team intro
    private int screenState;
    // step inside the current screen, set by key handlers and consumed in paint
    private int subState;

    private SoundPlayer startTune;
    private SoundPlayer bgTune;
    private SoundPlayer fallSound;

    private StartScreen introScreen;
    private MenuScreen menuScreen;
    private BirdPigGame gameScreen;
    private HighScoreScreen scoreScreen;
    private HelpScreen helpScreen;

    private boolean upKeyDown;
    private boolean downKeyDown;

    public static final synchronized Displayable getInstance() {
        if (instance == null)
            instance = new GameCanvas();
        return instance;
    }

    /**
     * screenState must be 10 before startThread, because run reads it once at thread start to pick
     * runIntroLoop.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        screenState = 10;
        subState = 0;

        introScreen = new StartScreen();
        startThread();
        startTune = new SoundPlayer();
        startTune.loadMidi("start", 1);
    }

    public final void paint(Graphics g) {
        switch (screenState) {
            case 10:
                paintIntro(g);
                return;
            case 11:
                paintMenu(g);
                return;
            case 12:
                paintGame(g);
                return;
            case 13:
                paintScore(g);
                return;
            case 14:
                paintHelp(g);
        }
    }

    /**
     * Step 0 draws the help page; step 111, set only by openTeamIntro, draws text instead.
     */
    private void paintHelp(Graphics g) {
        switch (subState) {
            case 0:
                helpScreen.render(g);
                return;
            case 111:
                helpScreen.drawText(g);
        }
    }

    /**
     * Steps 12 and 111 are one-shot commands from handleScoreKey: each acts once and returns to 0,
     * and that frame draws nothing.
     */
    private void paintScore(Graphics g) {
        switch (subState) {
            case 0:
                scoreScreen.render(g);
                break;
            case 12:
                scoreScreen.confirmName();
                subState = 0;
                break;
            case 111:
                scoreScreen.deleteLetter();
                subState = 0;
        }

        // Counts down once per paint whatever the step, so at the 200 ms score tick a cooldown of
        // 3 lasts about 600 ms.
        if (scoreScreen.keyCooldown > 0)
            scoreScreen.keyCooldown--;
    }

    /**
     * Steps run 999 countdown, 0 play, 111 fall, 222 game-over frame, 333 pause, then the score
     * screen; 8 and 9 are moves queued by handleGameKey and applied on the next paint.
     */
    private void paintGame(Graphics g) {
        switch (subState) {
            case 0:
                // A win skips the score screen: music stops, the game is reset for reuse and a new
                // menu is built before repainting.
                if (gameScreen.gameWon) {
                    bgTune.stopMidi();
                    gameScreen.gameWon = false;
                    gameScreen.resetGame();
                    stopThread();
                    screenState = 11;
                    subState = 0;
                    menuScreen = new MenuScreen();
                    repaint();
                    return;
                }

                // paintPlay returning true ends play, so music is swapped for the fall effect and
                // the fall step begins.
                if (gameScreen.paintPlay(g)) {
                    subState = 111;
                    bgTune.stopMidi();
                    fallSound.playSfx();
                    return;
                }
                break;
            case 8:
            case 9:
                gameScreen.onKey(subState);
                subState = 0;
                break;
            case 111:
                if (gameScreen.paintFall(g))
                    subState = 222;
                break;
            case 222:
                gameScreen.paintGameOver(g);
                subState = 333;
                break;
            case 333:
                // Blocks the painting thread for one second, so the game-over frame stays visible
                // before the score screen opens.
                sleepMillis(1000);
                openScoreFromGame();
                break;
            case 999:
                // startGame enters this step; the start tune plays until paintStartCount reports
                // done, then background music starts and play begins.
                if (gameScreen.paintStartCount(g)) {
                    subState = 0;
                    startTune.stopMidi();
                    bgTune.playMidi();
                }
        }
    }

    private void paintMenu(Graphics g) {
        // Steps 6, 7 and 12 are not reset to 0 here, and the menu has no case in run, so it is
        // repainted only by handleMenuKey and the screen-change methods.
        switch (subState) {
            case 0:
                menuScreen.render(g);
                return;
            case 6:
            case 7:
                menuScreen.navigate(g, subState);
                return;
            case 12:
                // selectedIndex is read as 1-based: 1 start, 2 help, 3 high score, 4 team intro;
                // any other value does nothing.
                switch (menuScreen.selectedIndex) {
                    case 1:
                        System.out.println("START GAME...");
                        startGame();
                        return;
                    case 2:
                        System.out.println("GAME HELP...");
                        openHelp();
                        return;
                    case 3:
                        System.out.println("HIGHT SCORE...");
                        openHighScore();
                        return;
                    case 4:
                        System.out.println("TEAM INTRO...");
                        // No return follows, so control falls into default, which only returns.
                        openTeamIntro();
                    default:
                        return;
                }
        }
    }

    /**
     * Step 0 renders until render returns true, then 111 builds the game and its sounds once and
     * moves to 222, which draws nothing more. A select key gives step 12, which leaves only when
     * finished is set and otherwise returns to step 0.
     */
    private void paintIntro(Graphics g) {
        switch (subState) {
            case 0:
                if (introScreen.render(g))
                    subState = 111;
                break;
            case 12:
                if (introScreen.finished) {
                    skipIntro();
                    return;
                }

                subState = 0;
                break;
            case 111:
                gameScreen = new BirdPigGame();
                bgTune = new SoundPlayer();
                bgTune.loadMidi("bg", -1);
                bgTune.setMidiVolume(80);
                fallSound = new SoundPlayer();
                fallSound.loadSfx("fall");
                fallSound.setSfxVolume(80);
                // No break, so control falls into the empty 222 case.
                subState = 222;
            case 222:
        }
    }

    /**
     * State 11 has no case, so a thread started on the menu returns at once.
     */
    public final void run() {
        switch (screenState) {
            case 10:
                runIntroLoop();
                return;
            case 12:
                runGameLoop();
                return;
            case 13:
                runScoreLoop();
                return;
            case 14:
                runHelpLoop();
        }
    }

    /**
     * Scrolling follows the held-key flags rather than keyPressed, so holding up or down scrolls
     * one step every 200 ms until keyReleased clears the flag.
     */
    private void runHelpLoop() {
        while (!stopped) {
            sleepMillis(200);
            if (upKeyDown)
                helpScreen.scrollUp();
            if (downKeyDown)
                helpScreen.scrollDown();
            repaint();
        }
    }

    private void runScoreLoop() {
        // stopped is checked only after each sleep, so stopThread takes effect within one tick.
        while (!stopped) {
            sleepMillis(200);
            repaint();
        }
    }

    private void runGameLoop() {
        while (!stopped) {
            sleepMillis(100);
            repaint();
        }
    }

    private void runIntroLoop() {
        while (!stopped) {
            sleepMillis(100);
            repaint();
        }
    }

    /**
     * Only help tracks releases, because only its loop reads held-key flags.
     */
    public final void keyReleased(int keyCode) {
        switch (screenState) {
            case 14:
                handleHelpKeyReleased(keyCode);
        }
    }

    private void handleHelpKeyReleased(int keyCode) {
        switch (keyCode) {
            case -1:
                upKeyDown = false;
                return;
            case -2:
                downKeyDown = false;
        }
    }

    public final void keyPressed(int keyCode) {
        switch (screenState) {
            case 10:
                handleIntroKey(keyCode);
                return;
            case 11:
                handleMenuKey(keyCode);
                return;
            case 12:
                handleGameKey(keyCode);
                return;
            case 13:
                handleScoreKey(keyCode);
                return;
            case 14:
                handleHelpKey(keyCode);
        }
    }

    private void handleHelpKey(int keyCode) {
        switch (keyCode) {
            case -1:
                upKeyDown = true;
                return;
            case -2:
                downKeyDown = true;
                return;
            case KEY_STAR:
                closeHelpScreen();
            default:
        }
    }

    /**
     * Select (-5) and pound only set a step, so the name change happens on the next paint. Star
     * leaves the screen, and every other key, digits included, goes to pressKey.
     */
    private void handleScoreKey(int keyCode) {
        switch (keyCode) {
            case -5:
                subState = 12;
                return;
            case KEY_POUND:
                subState = 111;
                return;
            case KEY_STAR:
                closeScoreScreen();
                return;
        }

        scoreScreen.pressKey(keyCode);
    }

    /**
     * Keys are dropped while introActive or gameOver is set; star leaves at once after stopping
     * background music.
     */
    private void handleGameKey(int keyCode) {
        if (gameScreen.introActive)
            return;

        if (gameScreen.gameOver) {
            return;
        }

        switch (keyCode) {
            // -4 and the 6 key queue step 9; -3 and the 4 key queue step 8.
            case -4:
            case KEY_NUM6:
                subState = 9;
                break;
            case -3:
            case KEY_NUM4:
                subState = 8;
                break;
            case KEY_STAR:
                bgTune.stopMidi();
                closeGameScreen();
        }
    }

    /**
     * Each key sets a step and repaints at once, because no loop thread runs on the menu. Star
     * exits through Scream2.exitApp.
     */
    private void handleMenuKey(int keyCode) {
        switch (keyCode) {
            case -5:
            case KEY_NUM5:
                subState = 12;
                repaint();
                return;
            case -2:
            case KEY_NUM8:
                subState = 7;
                repaint();
                return;
            case -1:
            case KEY_NUM2:
                subState = 6;
                repaint();
                return;
            case KEY_STAR:
                Scream2.exitApp();
        }
    }

    /**
     * Only -5 is handled here; paintIntro decides whether the intro may end.
     */
    private void handleIntroKey(int keyCode) {
        switch (keyCode) {
            case -5:
                subState = 12;
        }
    }

    /**
     * Sets the stop flag only; the intro thread exits after its current sleep, and the next
     * startThread joins it.
     */
    private void skipIntro() {
        stopThread();
        introScreen.releaseImages();
        introScreen = null;
        screenState = 11;
        subState = 0;
        menuScreen = new MenuScreen();
        repaint();
    }

    private void closeScoreScreen() {
        stopThread();
        scoreScreen.releaseImages();
        scoreScreen = null;
        screenState = 11;
        subState = 0;
        menuScreen = new MenuScreen();
        repaint();
    }

    /**
     * The game object is reset and kept rather than nulled, because startGame reuses it and it is
     * built only in the intro.
     */
    private void closeGameScreen() {
        stopThread();
        gameScreen.resetGame();
        screenState = 11;
        subState = 0;
        menuScreen = new MenuScreen();
        repaint();
    }

    /**
     * No new MenuScreen is built here; openHelp and openTeamIntro leave menuScreen set, so the
     * earlier one is drawn again.
     */
    private void closeHelpScreen() {
        stopThread();
        helpScreen.releaseImage();
        helpScreen = null;
        screenState = 11;
        subState = 0;
        repaint();
    }

    /**
     * menuScreen is nulled, so every return to the menu from the game builds a new one.
     */
    private void startGame() {
        menuScreen.releaseImages();
        menuScreen = null;
        screenState = 12;
        subState = 999;
        startThread();

        // fallSound is created only in the intro's 111 step, so it can still be null; stopping it
        // also cuts a fall sound left from the last game.
        if (fallSound != null)
            fallSound.stopSfx();

        startTune.playMidi();
    }

    private void openHelp() {
        screenState = 14;
        subState = 0;
        helpScreen = new HelpScreen();
        repaint();
    }

    /**
     * Step 111 makes paint draw text, and this path starts the help loop, while openHelp starts no
     * thread.
     */
    private void openTeamIntro() {
        screenState = 14;
        subState = 111;
        helpScreen = new HelpScreen();
        startThread();
    }

    /**
     * Runs from paint, so the startThread join blocks painting until the game loop finishes its
     * current 100 ms sleep.
     */
    private void openScoreFromGame() {
        stopThread();
        screenState = 13;
        subState = 0;
        // The score is read into the new screen before resetGame is called.
        scoreScreen = new HighScoreScreen(1, gameScreen.score);
        gameScreen.resetGame();
        startThread();
    }

    private void openHighScore() {
        screenState = 13;
        subState = 0;
        // From the menu the score screen gets mode 2 and score 0, whereas a finished game passes 1
        // and its score.
        scoreScreen = new HighScoreScreen(2, 0);
        startThread();
    }

    private void startThread() {
        // Waits for a stopped loop to leave its sleep and return; clearing the flag before that
        // would keep it running beside the new one.
        try {
            if (loopThread != null)
                loopThread.join();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        stopped = false;
        (loopThread = new Thread(this)).start();
    }


    /**
     * The thread is not interrupted; it stops after its current sleep.
     */
    private void stopThread() {
        stopped = true;
    }

    /**
     * An interruption or other exception is printed, and the sleep ends early.
     */
    private void sleepMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
