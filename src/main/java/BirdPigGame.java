/*
 * Runs a balancing game on a 176x220 canvas in which each public paint call draws one frame and
 * advances the fields it reads. paintStartCount runs a three-step countdown and clears
 * introActive. After that, paintPlay draws the scene each frame and spawns animals, thrown items
 * and bonus items from the elapsedTicks and score counters. It also tracks swingOffset, the tilt
 * that landing animals and onKey push one step at a time. Once the tilt is nonzero, paintSwingStep
 * grows it every 6 frames until it reaches 4 either way and sets gameOver, and paintFall and
 * paintGameOver then draw the ending. frameTick and animFrame are shared between phases, and
 * resetGame puts the fields back to their starting values for a new round.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every piece of state lives in instance fields that the paint methods change as they draw. The
 * number and order of paint calls per frame therefore set the speed of every animation and timer.
 */
public final class BirdPigGame
{
    // === Booleans ===
    private boolean bobUp = true;
    /**
     * True while both wave rows move down 3 px per frame. It flips at the bounds checked at the
     * end of paintWaves.
     */
    private boolean waveUp = true;
    /**
     * Left cloud direction: true moves it down (y grows) until 142, false moves it up until 122.
     */
    private boolean cloudUp = true;
    /**
     * Right cloud direction: true moves it up (y shrinks) until 140, false moves it down until
     * 160.
     */
    private boolean cloudDown = true;
    /**
     * Cleared by paintStartCount when the third countdown digit has been shown for its 10 frames.
     */
    public boolean introActive = true;
    public boolean gameOver = false;
    /**
     * Alternates the score icon between two 12-px cells of scoreImage on each paintScore call.
     */
    private boolean scoreFlip = true;
    /**
     * A single toggle shared by paintBird and paintPig, so the two animals step the same two-frame
     * strip flag.
     */
    private boolean sideFlip = true;
    /**
     * True while the animal falls and sits, false while it flies back up. finishLanding clears it
     * and the fly-away end sets it again.
     */
    private boolean animalLanding = true;
    /**
     * Gates maybeSpawnAnimal. It is cleared when a spawn is rolled and set again each frame an
     * animal is perched.
     */
    private boolean spawnReady = true;
    /**
     * Lets a landing add moveDirection to swingOffset only once per visit.
     */
    private boolean landingPending = true;
    /**
     * Lets a departing animal take back its tilt only once per visit.
     */
    private boolean penaltyPending = true;
    private boolean birdVisible = false;
    private boolean pigVisible = false;
    /**
     * Chooses the perch length in finishLanding: 20 frames when true, 12 when false.
     */
    private boolean longPerch = false;
    private boolean throwUp = true;
    private boolean throwRight = true;
    /**
     * Gates maybeSpawnThrow. It is cleared on spawn and set again by paintThrow when the throw
     * ends.
     */
    private boolean aimPending = true;

    /**
     * Gates maybeSpawnEvent. It stays false from the spawn until raiseEventItem collects the item.
     */
    private boolean eventReady = true;
    /**
     * Alternates the two 19-px cells of baoShiImage in paintEvent.
     */
    private boolean bobAlt = true;
    /**
     * Set when a type 1 bonus is collected. It makes paintPlayer and paintSwingStep draw three
     * dice images, and paintEvent clears it on an 800-tick boundary.
     */
    private boolean showDieziStack = false;
    /**
     * Set when a type 2 bonus is collected. It draws daTongImage under the player and lifts the
     * body by 17 px.
     */
    private boolean showTongStack = false;

    // === Integers (sprite positions, counters, flags) ===
    private int birdX = 0, birdY = -50;
    private int pigX  = 0, pigY  = -50;
    /**
     * Counts perched frames in finishLanding for whichever animal is down.
     */
    private int birdFrame = 0;
    /**
     * The body, arm and leg tops are each lowered by 17 px (41→24, 76→59, 118→101) while the tall
     * stack is shown.
     */
    private int bodyY = 41;
    private int armY  = 76;
    private int legY  = 118;
    /**
     * Top of the dice stack. paintSwingStep overwrites it with 34 or 35 for each tilt, and
     * paintPlayer reads it.
     */
    private int itemY = 34;

    /**
     * maybeSpawnAnimal fires only when elapsedTicks is a nonzero multiple of this value above 10.
     */
    private int spawnInterval = 100;

    /**
     * throwType picks the layer for the thrown item: 0 is drawn after the clouds, 1 between the
     * back and front waves, 2 after the waves, and -1 means no throw. throwImage picks one of four
     * sprites.
     */
    private int throwX = 0, throwY = 0, throwStep = 0, throwType = -1, throwImage = 0;
    /**
     * eventType -1 means no bonus item is active. Values 0–2 pick the kind, its start point and
     * its reward in raiseEventItem.
     */
    private int eventType = -1, eventX = 0, eventY = 0;
    /**
     * Each wave row is two runs of 38-px tiles. The second run starts 190 px (five tiles) away
     * from the first, so the pair covers a continuous strip while scrolling.
     */
    private int waveX1 = -10, waveX2 = 180, waveY1 = 191;
    private int waveX3 = -30, waveX4 = -220, waveY2 = 181;
    private int leftCloudY = 122, rightCloudY = 172;
    /**
     * Shared frame counter for the countdown (10-frame steps), the idle bob and paintSwingStep
     * (6-frame steps). onKey zeroes it to restart the current step.
     */
    private int frameTick = 0;
    private int scoreTick = 0;
    /**
     * Runs 1..3 and is used both by the countdown digit and by the three-frame fall.
     */
    private int animFrame = 1;
    /**
     * Pixels the board moves per fall frame. For example, frame 2 on the right side offsets it by
     * 40.
     */
    private int animStep = 20;
    /**
     * Grows by 10 every 8 play frames, so it is always a multiple of 10. The modulo tests in the
     * spawn methods therefore stay true for all 8 frames of a matching value.
     */
    private int elapsedTicks = 0;
    private int tick8 = 0;
    private int birdTick = 0;

    public int score = 0;
    /**
     * Follows score, including bonuses, but returns to 0 when paintScore brings it to exactly
     * 4030. It drives the 2000/3000/4000 banners.
     */
    private int scoreBand = 0;

    /**
     * Every roll uses (nextInt() >>> 1) % n. The unsigned shift clears the sign bit, so the result
     * is always in 0..n-1.
     */
    private Random m_oRandom = new Random();
    /**
     * Tilt of the player: 0 is balanced and the sign gives the side. Values ±1..3 have board
     * frames, and reaching ±4 ends the game.
     */
    private int swingOffset = 0;
    /**
     * Set to -1 for the two left spawn points and 1 for the two right ones, then added to
     * swingOffset when an animal lands.
     */
    private int moveDirection = 0;

    // === Images ===
    private Image bgImage, bodyImage, legImage, armImage, ropeImage;
    private Image seaBackImage, seaFrontImage, rightCloudImage, leftCloudImage;
    private Image daoRightImage, daoLeftImage, gameOverImage, startNumImage;
    private Image scoreImage, score2000Image, score3000Image, score4000Image;
    private Image birdImage, pigImage, wuZeiImage, appleImage, fishImage, shuiDiImage;
    private Image baoShiImage, dieZiImage, daTongImage, xiaoTongImage;

    // === Constructor ===
    public BirdPigGame() {
        // Only the images every phase needs are loaded here. Bonus, banner and game-over images
        // are loaded on first use by their own loaders.
        loadImages();
    }

    /**
     * Draws one frame of the board sliding off toward the tilt side, moving animStep px further
     * each frame. For example, frame 1 on the right draws daoRightImage at (-288, 80) clipped at
     * (52, 80). It returns true after the third frame and resets animFrame to 1 for the next use.
     */
    public final boolean paintFall(Graphics g) {
        ScreenFill.fillBlack(g);
        g.drawImage(bgImage, 0, 6, 0);
        paintClouds(g);
        paintWaves(g);
        // The rope is clipped to its 10x70 cell. Each fall case then sets its own clip, and
        // nothing is drawn when swingOffset is 0.
        g.setClip(83, 150, 10, 70);
        g.drawImage(ropeImage, 83, 150, 0);

        if (swingOffset > 0) {
            switch (animFrame) {
                case 1:
                    g.setClip(32 + animStep, 60 + animStep, 170, 140);
                    g.drawImage(daoRightImage, -308 + animStep, 60 + animStep, 0);
                    break;
                case 2:
                    g.setClip(32 + 2 * animStep, 60 + 2 * animStep, 170, 140);
                    g.drawImage(daoRightImage, -308 + 2 * animStep, 60 + 2 * animStep, 0);
                    break;
                case 3:
                    g.setClip(32 + 3 * animStep, 60 + 3 * animStep, 170, 140);
                    g.drawImage(daoRightImage, -308 + 3 * animStep, 60 + 3 * animStep, 0);
                    break;
                default:
                    break;
            }
        } else if (swingOffset < 0) {
            switch (animFrame) {
                case 1:
                    g.setClip(-12 - animStep, 60 + animStep, 170, 140);
                    g.drawImage(daoLeftImage, -12 - animStep, 60 + animStep, 0);
                    break;
                case 2:
                    g.setClip(-12 - 2 * animStep, 60 + 2 * animStep, 170, 140);
                    g.drawImage(daoLeftImage, -12 - 2 * animStep, 60 + 2 * animStep, 0);
                    break;
                case 3:
                    g.setClip(-12 - 3 * animStep, 60 + 3 * animStep, 170, 140);
                    g.drawImage(daoLeftImage, -12 - 3 * animStep, 60 + 3 * animStep, 0);
                    break;
                default:
                    break;
            }
        }

        animFrame++;
        if (animFrame == 4) {
            animFrame = 1;
            return true;
        }
        return false;
    }

    public final void paintGameOver(Graphics g) {
        loadGameOverImage();
        g.drawImage(gameOverImage, 3, 80, 0);
    }

    // === Start count phase ===
    public final boolean paintStartCount(Graphics g) {
        ScreenFill.fillBlack(g);
        g.drawImage(bgImage, 0, 6, 0);
        g.drawImage(rightCloudImage, 0, rightCloudY, 0);
        g.drawImage(leftCloudImage, 0, leftCloudY, 0);

        for (int i = 0; i < 6; i++)
            g.drawImage(seaBackImage, waveX3 + i * 38, waveY2, 0);
        for (int i = 0; i < 5; i++)
            g.drawImage(seaFrontImage, waveX1 + i * 38, waveY1, 0);

        g.setClip(83, 150, 10, 70);
        g.drawImage(ropeImage, 83, 150, 0);
        // Widens the clip back to the full 176x220 screen, because the rope clip would otherwise
        // hide the body.
        g.setClip(0, 0, 176, 220);
        g.drawImage(bodyImage, 68, 41, 0);

        g.setClip(1, 76, 77, 16);
        g.drawImage(armImage, 1, 76, 0);
        g.setClip(95, 76, 77, 16);
        // Drawing at x 18 under a clip starting at 95 exposes image columns 77–154, the second
        // half of the arm strip.
        g.drawImage(armImage, 18, 76, 0);

        g.setClip(71, 118, 32, 62);
        g.drawImage(legImage, 71, 118, 0);
        g.setClip(78, 90, 20, 28);

        switch (animFrame) {
            case 1:
                g.drawImage(startNumImage, 38, 90, 0);
                break;
            case 2:
                g.drawImage(startNumImage, 58, 90, 0);
                break;
            case 3:
                g.drawImage(startNumImage, 78, 90, 0);
                break;
            default:
                break;
        }

        frameTick++;
        if (frameTick == 10) {
            frameTick = 0;
            animFrame++;
            if (animFrame == 4) {
                animFrame = 1;
                introActive = false;
                return true;
            }
        }
        return false;
    }

    // === Main gameplay phase ===
    public final boolean paintPlay(Graphics g) {
        ScreenFill.fillBlack(g);
        g.drawImage(bgImage, 0, 6, 0);

        if (spawnReady) maybeSpawnAnimal();
        if (aimPending) maybeSpawnThrow();
        if (eventReady) maybeSpawnEvent();

        paintClouds(g);
        if (throwType == 0) {
            paintThrow(g);
        }

        paintWaves(g);
        if (throwType == 2) {
            paintThrow(g);
        }

        if (birdVisible) paintBird(g, moveDirection);
        if (pigVisible)  paintPig(g, moveDirection);

        // While the tilt is nonzero, paintPlayerIdle and paintScore are skipped. Score stops
        // growing and raiseEventItem does not run, so a rising bonus item freezes until balance
        // returns.
        if (swingOffset == 0) {
            paintPlayerIdle(g);
            paintScore(g);
        } else {
            paintScoreHud(g);
            g.setClip(83, 150, 10, 70);
            g.drawImage(ropeImage, 83, 150, 0);
            // On game over the rest of the frame is skipped, including the banner, advanceTime and
            // paintEvent.
            if (paintSwingStep(g)) return true;
        }

        g.setClip(0, 0, 176, 220);

        // A banner stays up for three 10-point steps of scoreBand, for example 2000, 2010 and
        // 2020, which is about 18 frames from paintScore alone.
        if (scoreBand >= 2000 && scoreBand <= 2020) {
            loadScore2000Image();
            g.drawImage(score2000Image, 52, 93, 0);
        } else if (scoreBand >= 3000 && scoreBand <= 3020) {
            loadScore3000Image();
            g.drawImage(score3000Image, 53, 93, 0);
        } else if (scoreBand >= 4000 && scoreBand <= 4020) {
            loadScore4000Image();
            g.drawImage(score4000Image, 32, 93, 0);
        }

        advanceTime();
        paintEvent(g);
        return false;
    }

    // === Gameplay helpers ===
    private void paintEvent(Graphics g) {
        if (elapsedTicks % 800 == 0) {
            if (showDieziStack) showDieziStack = false;
            if (showTongStack) {
                showTongStack = false;
                // Restores the normal body heights set by raiseEventItem case 2.
                bodyY = 41;
                armY   = 76;
                legY   = 118;
            }
        }

        switch (eventType) {
            case 0:
                g.setClip(eventX, eventY, 19, 19);
                // The 19-px clip shows one cell of the baoShiImage strip. Shifting the draw by 19
                // px on alternate calls shows the other cell.
                if (bobAlt) {
                    g.drawImage(baoShiImage, eventX, eventY, 0);
                    bobAlt = false;
                } else {
                    g.drawImage(baoShiImage, eventX - 19, eventY, 0);
                    bobAlt = true;
                }
                break;
            case 1:
                g.setClip(0, 0, 176, 220);
                g.drawImage(dieZiImage, eventX, eventY, 0);
                break;
            case 2:
                g.setClip(0, 0, 176, 220);
                g.drawImage(xiaoTongImage, eventX, eventY, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Converts frames to time: 8 frames add 10, so after 80 play frames elapsedTicks is 100 and
     * the first animal spawn test can pass.
     */
    private void advanceTime() {
        tick8++;
        if (tick8 == 8) {
            tick8 = 0;
            elapsedTicks += 10;
        }
    }

    /**
     * Same score display as paintScore, but with a fixed icon and without advancing the score.
     */
    private void paintScoreHud(Graphics g) {
        g.setClip(7, 12, 12, 12);
        g.drawImage(scoreImage, 7, 12, 0);
        g.setClip(0, 0, 176, 220);
        g.drawString(Integer.toString(score), 25, 9, 0);
    }

    /**
     * Draws the item and then moves it 5 px sideways and 5 px vertically per call. It rises until
     * throwStep reaches 6, resets the counter and falls until it reaches 6 again. It then sets
     * throwType back to -1 and sets aimPending so maybeSpawnThrow may roll again.
     */
    private void paintThrow(Graphics g) {
        g.setClip(0, 0, 176, 220);
        switch (throwImage) {
            case 0:
                g.drawImage(fishImage, throwX, throwY, 0);
                break;
            case 1:
                g.drawImage(wuZeiImage, throwX, throwY, 0);
                break;
            case 2:
                g.drawImage(appleImage, throwX, throwY, 0);
                break;
            case 3:
                g.drawImage(shuiDiImage, throwX, throwY, 0);
                break;
            default:
                break;
        }

        if (throwRight) {
            throwX += 5;
        } else {
            throwX -= 5;
        }

        if (throwUp) {
            throwY -= 5;
            if (throwStep == 6) {
                throwStep = 0;
                throwUp = false;
            }
        } else {
            throwY += 5;
            if (throwStep == 6) {
                throwType = -1;
                aimPending = true;
                throwStep = 0;
                throwUp = true;
            }
        }
        throwStep++;
    }

    /**
     * Rolls a throw when elapsedTicks is a multiple of 150, which includes 0, so a throw starts as
     * soon as play begins. The start point depends on the layer and the direction. For example,
     * layer 0 going right starts at (20, 180), and going left starts at (150, 180).
     */
    private void maybeSpawnThrow() {
        if (elapsedTicks % 150 == 0) {
            aimPending = false;
            int dirRoll;
            if ((dirRoll = (m_oRandom.nextInt() >>> 1) % 2) == 0) {
                throwRight = true;
            } else if (dirRoll == 1) {
                throwRight = false;
            }
            int typeRoll;
            if ((typeRoll = (m_oRandom.nextInt() >>> 1) % 3) == 0) {
                throwType = 0;
                if (throwRight) throwX = 20; else throwX = 150;
                throwY = 180;
            } else if (typeRoll == 1) {
                throwType = 1;
                if (throwRight) throwX = 60; else throwX = 100;
                throwY = 195;
            } else if (typeRoll == 2) {
                throwType = 2;
                if (throwRight) throwX = 10; else throwX = 170;
                throwY = 205;
            }
            int imageRoll;
            if ((imageRoll = (m_oRandom.nextInt() >>> 1) % 4) == 0) {
                throwImage = 0;
            } else if (imageRoll == 1) {
                throwImage = 1;
            } else if (imageRoll == 2) {
                throwImage = 2;
            } else if (imageRoll == 3) {
                throwImage = 3;
            }
        }
    }

    /**
     * After the score==0 guard, every multiple of 1000 rolls one of three bonus items and places
     * it below the player. Type 2 also loads daTongImage, because raiseEventItem later draws that
     * larger image under the player.
     */
    private void maybeSpawnEvent() {
        // Score 0 would pass the modulo test, so it is excluded. eventReady stays false until
        // raiseEventItem collects the item.
        if (score == 0) return;
        if (score % 1000 == 0) {
            eventReady = false;
            eventType  = (m_oRandom.nextInt() >>> 1) % 3;
            System.out.println("value -> DAO JU = " + eventType);
            switch (eventType) {
                case 0:
                    loadBaoShiImage();
                    // From each start y the item needs several 3-px raises to reach 170. For type
                    // 1, starting at 194 takes 8 raises, which is 48 idle frames at one raise per
                    // 6 frames.
                    eventX = 78; eventY = 187;
                    break;
                case 1:
                    loadDieZiImage();
                    eventX = 72; eventY = 194;
                    break;
                case 2:
                    loadXiaoTongImage();
                    loadDaTongImage();
                    eventX = 82; eventY = 185;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires elapsedTicks above 10, so the first spawn can happen at 100. It rolls the perch
     * length, the animal and a spawn point. If the chosen animal is not parked at -50, it is not
     * made visible.
     */
    private void maybeSpawnAnimal() {
        if (elapsedTicks > 10 && elapsedTicks % spawnInterval == 0) {
            spawnReady = false;
            int stopRoll = (m_oRandom.nextInt() >>> 1) % 2;
            System.out.println("Is Stop = " + stopRoll);
            if (stopRoll == 0) {
                longPerch = true;
            } else if (stopRoll == 1) {
                longPerch = false;
            }

            int sideRoll;
            if ((sideRoll = (m_oRandom.nextInt() >>> 1) % 2) == 0) {
                if (birdY == -50) {
                    System.out.println("bShowBird = " + sideRoll);
                    birdVisible = true;
                }
            } else if (sideRoll == 1) {
                if (pigY == -50) {
                    System.out.println("bShowPig = " + sideRoll);
                    pigVisible = true;
                }
            }

            // Bird and pig always get the same x, which is why settleAnimal tests birdX for either
            // animal. None of the four points equals 70.
            switch ((m_oRandom.nextInt() >>> 1) % 4) {
                case 0:
                    birdX = 0;    pigX = 0;
                    moveDirection = -1;
                    break;
                case 1:
                    birdX = 15;   pigX = 15;
                    moveDirection = -1;
                    break;
                case 2:
                    birdX = 105;  pigX = 105;
                    moveDirection = 1;
                    break;
                case 3:
                    birdX = 122;  pigX = 122;
                    moveDirection = 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The bird falls 7 px per frame from -50 to limit, which is 50 or 31 while the tall stack
     * raises the player. animalLanding, birdTick and sideFlip are shared with paintPig.
     */
    private void paintBird(Graphics g, int dir) {
        // The bird perches at y 50, or 31 with the tall stack, because the player is then drawn 17
        // px higher.
        int limit = 50;
        if (showTongStack) limit = 31;
        g.setClip(birdX, birdY, 56, 46);

        // birdImage holds two 56-px cells. Each call alternates which one the clip exposes.
        if (this.sideFlip) {
            g.drawImage(birdImage, birdX, birdY, 0);
            this.sideFlip = false;
        } else {
            g.drawImage(birdImage, birdX - 56, birdY, 0);
            this.sideFlip = true;
        }

        // Falling 7 px per frame from -50 reaches 50 on the 15th frame (-50 + 105 = 55), and the y
        // is then snapped to limit.
        if (animalLanding) {
            birdY += 7;
            if (birdY >= limit || !landingPending) {
                spawnReady = true;
                birdY = limit;
                settleAnimal(limit);
                // landingPending lets the landing push swingOffset only once; this branch runs on
                // every frame the animal is perched, above limit on the raised side too.
                if (landingPending) {
                    swingOffset += dir;
                    landingPending = false;
                }
                finishLanding();
                return;
            }
        } else {
            // After 4 frames of leaving, the animal takes back the tilt it added (at most once per
            // visit). It then rises 7 px per frame until it is parked at -50 and all visit flags
            // are re-armed.
            birdTick++;
            if (birdTick == 4) {
                birdTick = 0;
                if (penaltyPending) {
                    swingOffset -= dir;
                    penaltyPending = false;
                }
            }
            birdY -= 7;
            if (birdY <= -50) {
                birdVisible = false;
                animalLanding  = true;
                landingPending = true;
                penaltyPending = true;
                birdY = -50;
            }
        }
    }

    /**
     * Moves the perched animal 5 px per tilt step. With limit 50 and swingOffset -2, an animal at
     * x 15 sits at 60 and one at x 105 sits at 40; with +2 those become 40 and 60. Only the bird
     * is moved when both animals are visible. On the landing frame it runs before moveDirection is
     * added, so it uses the tilt from before that landing.
     */
    private void settleAnimal(int limit) {
        switch (swingOffset) {
            case -3:
            case -2:
            case -1:
                if (birdX < 70) {
                    if (birdVisible) {
                        birdY = limit - swingOffset * 5;
                    } else if (pigVisible) {
                        pigY = limit - swingOffset * 5;
                    }
                } else if (birdX > 70) {
                    if (birdVisible) {
                        birdY = limit + swingOffset * 5;
                    } else if (pigVisible) {
                        pigY = limit + swingOffset * 5;
                    }
                }
                break;
            case 1:
            case 2:
            case 3:
                if (birdX < 70) {
                    if (birdVisible) {
                        birdY = limit - swingOffset * 5;
                    } else if (pigVisible) {
                        pigY = limit - swingOffset * 5;
                    }
                } else if (birdX > 70) {
                    if (birdVisible) {
                        birdY = limit + swingOffset * 5;
                    } else if (pigVisible) {
                        pigY = limit + swingOffset * 5;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts the frames spent perched after landing: 20 with longPerch set, 12 without. Then
     * animalLanding turns false and the animal leaves.
     */
    private void finishLanding() {
        // birdFrame is shared, so the bird and the pig perch on the same counter.
        if (longPerch) {
            birdFrame++;
            if (birdFrame == 20) {
                birdFrame = 0;
                animalLanding = false;
            }
        } else {
            birdFrame++;
            if (birdFrame == 12) {
                birdFrame = 0;
                animalLanding = false;
            }
        }
    }

    /**
     * Same landing and leaving cycle as paintBird, sharing its flags and counters, but with a
     * 66x40 two-cell strip and 5-px steps. From -50 it reaches 50 after 20 frames.
     */
    private void paintPig(Graphics g, int dir) {
        int limit = 50;
        if (showTongStack) {
            limit = 31;
        }
        g.setClip(pigX, pigY, 66, 40);
        if (this.sideFlip) {
            g.drawImage(pigImage, pigX, pigY, 0);
            this.sideFlip = false;
        } else {
            g.drawImage(pigImage, pigX - 66, pigY, 0);
            this.sideFlip = true;
        }

        if (animalLanding) {
            pigY += 5;
            if (pigY >= limit || !landingPending) {
                spawnReady = true;
                pigY = limit;
                settleAnimal(limit);
                if (landingPending) {
                    swingOffset += dir;
                    landingPending = false;
                }
                finishLanding();
                return;
            }
        } else {
            birdTick++;
            if (birdTick == 4) {
                birdTick = 0;
                if (penaltyPending) {
                    swingOffset -= dir;
                    penaltyPending = false;
                }
            }
            pigY -= 5;
            if (pigY <= -50) {
                pigVisible = false;
                animalLanding = true;
                landingPending = true;
                penaltyPending = true;
                pigY = -50;
            }
        }
    }

    private void paintScore(Graphics g) {
        g.setClip(7, 12, 12, 12);
        if (scoreFlip) {
            g.drawImage(scoreImage, 7, 12, 0);
            scoreFlip = false;
        } else {
            g.drawImage(scoreImage, -5, 12, 0);
            scoreFlip = true;
        }
        g.setClip(0, 0, 176, 220);
        g.drawString(Integer.toString(score), 25, 9, 0);
        // While balanced, the score rises 10 every 6 frames. Reaching 1500 or more sets gameWon;
        // nothing here stops play.
        scoreTick++;
        if (scoreTick == 6) {
            scoreTick = 0;
            score += 10;
            if (score >= 1500) gameWon = true;
            scoreBand += 10;
            if (scoreBand == 4030) scoreBand = 0;
        }
    }

    /**
     * Switches pose every 6 frames. Each switch calls raiseEventItem, so a bonus item rises 3 px
     * per 6 frames only while the player is balanced.
     */
    private void paintPlayerIdle(Graphics g) {
        if (bobUp) {
            paintPlayer(g, 0);
            frameTick++;
            if (frameTick == 6) {
                frameTick = 0;
                bobUp = false;
                raiseEventItem();
            }
        } else {
            paintPlayer(g, 2);
            frameTick++;
            if (frameTick == 6) {
                frameTick = 0;
                bobUp = true;
                raiseEventItem();
            }
        }
    }

    /**
     * frame is both the pose selector and a 0- or 2-px vertical shift. For pose 2, each strip is
     * drawn shifted left by one cell so its clip shows the second cell: rope by 10 px, tall stack
     * by 74 px and legs by 32 px.
     */
    private void paintPlayer(Graphics g, int frame) {
        g.setClip(83, 150, 10, 70);
        if (frame == 0) {
            g.drawImage(ropeImage, 83, 150, 0);
        } else if (frame == 2) {
            g.drawImage(ropeImage, 73, 150, 0);
        }

        if (showTongStack) {
            g.setClip(48, 135, 74, 63);
            if (frame == 0) {
                g.drawImage(daTongImage, 48, 135, 0);
            } else if (frame == 2) {
                g.drawImage(daTongImage, -26, 135, 0);
            }
        } else if (showDieziStack) {
            g.setClip(0, 0, 176, 220);
            // The three dice are stacked 8 px apart upward from itemY.
            g.drawImage(dieZiImage, 69, itemY + frame, 0);
            g.drawImage(dieZiImage, 69, itemY + frame - 8, 0);
            g.drawImage(dieZiImage, 69, itemY + frame - 16, 0);
        }

        g.setClip(0, 0, 176, 220);
        g.drawImage(bodyImage, 68, bodyY + frame, 0);

        g.setClip(1, armY + frame, 77, 16);
        g.drawImage(armImage, 1, armY + frame, 0);
        g.setClip(95, armY + frame, 77, 16);
        g.drawImage(armImage, 18, armY + frame, 0);

        g.setClip(71, legY + frame, 32, 62);
        if (frame == 0) {
            g.drawImage(legImage, 71, legY + frame, 0);
        } else if (frame == 2) {
            g.drawImage(legImage, 39, legY + frame, 0);
        }
    }

    /**
     * Once the item reaches y 170 or above, its reward is added to both score and scoreBand and
     * the matching stack is turned on. The item is then cleared and eventReady is set so a later
     * multiple of 1000 can spawn another.
     */
    private void raiseEventItem() {
        if (eventType != -1) {
            eventY -= 3;
            if (eventY <= 170) {
                switch (eventType) {
                    case 0:
                        score += 100;
                        scoreBand += 100;
                        break;
                    case 1:
                        score += 300;
                        scoreBand += 300;
                        showDieziStack = true;
                        break;
                    case 2:
                        score += 500;
                        scoreBand += 500;
                        showTongStack = true;
                        bodyY = 24;
                        armY   = 59;
                        legY   = 101;
                        break;
                    default:
                        break;
                }
                eventType = -1;
                eventReady = true;
            }
        }
    }

    /**
     * Both clouds are drawn before moving one pixel each frame. The right cloud starts at 172, so
     * it first travels up to 140 before settling into its 140–160 swing.
     */
    private void paintClouds(Graphics g) {
        g.drawImage(rightCloudImage, 0, rightCloudY, 0);
        g.drawImage(leftCloudImage, 0, leftCloudY, 0);

        if (cloudUp) {
            leftCloudY++;
        } else {
            leftCloudY--;
        }
        if (cloudUp) {
            if (leftCloudY >= 142) cloudUp = false;
        } else {
            if (leftCloudY <= 122) cloudUp = true;
        }

        if (cloudDown) {
            rightCloudY--;
        } else {
            rightCloudY++;
        }
        if (cloudDown) {
            if (rightCloudY <= 140) cloudDown = false;
        } else {
            if (rightCloudY >= 160) cloudDown = true;
        }
    }

    /**
     * The back row drifts right and the front row drifts left, 5 px per frame. After 38 frames
     * each pair has moved one full 190-px span and is reset, giving the same tile positions. Throw
     * type 1 is drawn between the rows so the front waves cover it.
     */
    private void paintWaves(Graphics g) {
        g.setClip(0, 0, 176, 220);
        for (int i = 0; i < 6; i++)
            g.drawImage(seaBackImage, waveX3 + i * 38, waveY2, 0);
        for (int i = 0; i < 5; i++)
            g.drawImage(seaBackImage, waveX4 + i * 38, waveY2, 0);

        if (throwType == 1) {
            paintThrow(g);
        }
        for (int i = 0; i < 5; i++)
            g.drawImage(seaFrontImage, waveX1 + i * 38, waveY1, 0);
        for (int i = 0; i < 5; i++)
            g.drawImage(seaFrontImage, waveX2 + i * 38, waveY1, 0);

        waveX1 -= 5;
        waveX2 -= 5;
        waveX3 += 5;
        waveX4 += 5;
        if (waveUp) {
            waveY1 += 3;
            waveY2 += 3;
        } else {
            waveY1 -= 3;
            waveY2 -= 3;
        }

        // After 38 frames waveX2 has gone from 180 to -10 and waveX4 from -220 to -30. Resetting
        // both pairs then gives the same visible tiles, so the loop has no jump.
        if (waveX2 == -10) { waveX1 = -10; waveX2 = 180; }
        if (waveX4 == -30) { waveX3 = -30; waveX4 = -220; }

        // Starting at waveY2 181, 12 frames of +3 reach 217 and end the downward move. 12 frames
        // back bring waveY1 to 191, giving a 24-frame bob.
        if (waveUp) {
            if (waveY2 >= 216) {
                waveUp = false;
                return;
            }
        } else {
            if (waveY1 <= 191) {
                waveUp = true;
            }
        }
    }

    /**
     * Loads in order inside one try, so a failing load prints its trace and leaves that image and
     * every later field in this list null.
     */
    private void loadImages() {
        try {
            bgImage            = Image.createImage("/Game_BG.png");
            bodyImage          = Image.createImage("/Ren_ShenZi.png");
            legImage           = Image.createImage("/Ren_Tui.png");
            armImage           = Image.createImage("/Ren_GeBo.png");
            ropeImage          = Image.createImage("/ShengZi.png");
            seaBackImage       = Image.createImage("/HaiLang_Hou.png");
            seaFrontImage      = Image.createImage("/HaiLang_Qian.png");
            rightCloudImage    = Image.createImage("/Yun_Right.png");
            leftCloudImage     = Image.createImage("/Yun_Left.png");
            daoRightImage      = Image.createImage("/DaoXia_Right.png");
            daoLeftImage       = Image.createImage("/DaoXia_Left.png");
            startNumImage      = Image.createImage("/StartNum.png");
            scoreImage         = Image.createImage("/Score.png");
            birdImage          = Image.createImage("/Bird.png");
            pigImage           = Image.createImage("/Pig.png");
            wuZeiImage         = Image.createImage("/WuZei.png");
            appleImage         = Image.createImage("/Apple.png");
            fishImage          = Image.createImage("/Fish.png");
            shuiDiImage        = Image.createImage("/ShuiDi.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lazy loaders share one pattern: return if the image is already present, otherwise try to
     * load it. A failed load leaves the field null, so the next call tries again.
     */
    private void loadScore2000Image() {
        if (score2000Image != null) return;
        try {
            score2000Image = Image.createImage("/Score_2000.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadScore3000Image() {
        if (score3000Image != null) return;
        try {
            score3000Image = Image.createImage("/Score_3000.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadScore4000Image() {
        if (score4000Image != null) return;
        try {
            score4000Image = Image.createImage("/Score_4000.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBaoShiImage() {
        if (baoShiImage != null) return;
        try {
            baoShiImage = Image.createImage("/BaoShi.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDieZiImage() {
        if (dieZiImage != null) return;
        try {
            dieZiImage = Image.createImage("/DieZi.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDaTongImage() {
        if (daTongImage != null) return;
        try {
            daTongImage = Image.createImage("/DaTong.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadXiaoTongImage() {
        if (xiaoTongImage != null) return;
        try {
            xiaoTongImage = Image.createImage("/XiaoTong.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadGameOverImage() {
        if (gameOverImage != null) return;
        try {
            gameOverImage = Image.createImage("/GameOver.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the tilted board frame for the current swingOffset, then pushes the tilt one step
     * further every 6 frames. Returns true and sets gameOver once it is 4 or more either way.
     */
    public final boolean paintSwingStep(Graphics g) {
        int itemX = 0; // 道具X坐标
        // Top of the tilted board, lowered to 24 while the tall stack lifts the player.
        int baseY = 41;

        if (showTongStack) {
            baseY = 24;
            g.setClip(48, 135, 74, 63);
            g.drawImage(daTongImage, 48, 135, 0);
        } else if (showDieziStack) {
            // Places the dice stack on the tilted board. Moving toward the tilt side raises x from
            // 47 at -3 up to 92 at +3.
            switch (swingOffset) {
                case -3:
                    itemX = 47; itemY = 35;
                    break;
                case -2:
                    itemX = 56; itemY = 34;
                    break;
                case -1:
                    itemX = 60; itemY = 34;
                    break;
                case 1:
                    itemX = 81; itemY = 34;
                    break;
                case 2:
                    itemX = 86; itemY = 34;
                    break;
                case 3:
                    itemX = 92; itemY = 35;
                    break;
                default:
                    break;
            }
            g.setClip(0, 0, 176, 220);
            g.drawImage(dieZiImage, itemX, itemY, 0);
            g.drawImage(dieZiImage, itemX, itemY - 8, 0);
            g.drawImage(dieZiImage, itemX, itemY - 16, 0);
        }

        // daoLeftImage and daoRightImage each hold three 170-px cells. For the left side, draw
        // offsets 1, -169 and -339 under a clip at x 1 expose the cells for -3, -2 and -1.
        switch (swingOffset) {
            case -3:
                g.setClip(1, baseY, 170, 140);
                g.drawImage(daoLeftImage, 1, baseY, 0);
                break;
            case -2:
                g.setClip(1, baseY, 170, 140);
                g.drawImage(daoLeftImage, -169, baseY, 0);
                break;
            case -1:
                g.setClip(1, baseY, 170, 140);
                g.drawImage(daoLeftImage, -339, baseY, 0);
                break;
            case 1:
                g.setClip(4, baseY, 170, 140);
                g.drawImage(daoRightImage, 4, baseY, 0);
                break;
            case 2:
                g.setClip(4, baseY, 170, 140);
                g.drawImage(daoRightImage, -166, baseY, 0);
                break;
            case 3:
                g.setClip(4, baseY, 170, 140);
                g.drawImage(daoRightImage, -336, baseY, 0);
                break;
            default:
                break;
        }

        // Every 6 frames the tilt moves one step further from zero. From ±1 it reaches ±4 after 18
        // frames and sets gameOver, unless onKey moves it back and restarts the count.
        frameTick++;
        if (frameTick == 6) {
            frameTick = 0;
            if (swingOffset > 0) {
                swingOffset++;
                if (swingOffset >= 4) {
                    gameOver = true;
                    return true;
                }
            } else if (swingOffset < 0) {
                swingOffset--;
                if (swingOffset <= -4) {
                    gameOver = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Key 8 lowers swingOffset only when it is 0 or above, and key 9 raises it only when it is 0
     * or below. From 0, either key therefore tips the player to ±1, while a key pushing further
     * away from zero does nothing.
     */
    public final void onKey(int keyCode) {
        if (keyCode == 8) {
            if (swingOffset >= 0) {
                frameTick = 0;
                swingOffset--;
            }
        } else if (keyCode == 9) {
            if (swingOffset <= 0) {
                frameTick = 0;
                swingOffset++;
            }
        }
    }
    /**
     * Set by paintScore when the score reaches 1500 and cleared by resetGame.
     */
    public boolean gameWon = false;

    /**
     * Restores the starting values of the game fields so the next round begins with the countdown.
     * Loaded images are kept.
     */
    public final void resetGame() {
        penaltyPending = true;
        birdTick = 0;
        bobUp = true;
        waveUp = true;
        cloudUp = true;
        cloudDown = true;
        introActive = true;
        gameOver = false;
        gameWon = false;
        scoreFlip = true;
        sideFlip = true;
        animalLanding = true;
        spawnReady = true;
        landingPending = true;
        birdVisible = false;
        pigVisible = false;
        longPerch = false;
        birdX = 0; birdY = -50;
        pigX = 0;  pigY = -50;
        birdFrame = 0;
        bodyY = 41; armY = 76; legY = 118; itemY = 34;
        spawnInterval = 100;

        throwUp = true;
        throwRight = true;
        aimPending = true;
        throwX = 0; throwY = 0; throwStep = 0; throwType = -1; throwImage = 0;
        eventType = -1; eventX = 0; eventY = 0;
        eventReady = true;
        bobAlt = true;
        showDieziStack = false; showTongStack = false;

        waveX1 = -10; waveX2 = 180; waveY1 = 191;
        waveX3 = -30; waveX4 = -220; waveY2 = 181;

        leftCloudY = 122; rightCloudY = 172;
        frameTick = 0; scoreTick = 0; animFrame = 1; animStep = 20;
        elapsedTicks = 0; tick8 = 0; score = 0; scoreBand = 0;
        swingOffset = 0; moveDirection = 0;
    }
}
