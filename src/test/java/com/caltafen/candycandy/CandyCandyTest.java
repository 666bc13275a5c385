/*
 * Drives the game through Robolectric from the launcher activity. Each test builds the activity
 * anew, touches the content view at (240, 160) and lets the main looper idle so the director's
 * frames run. It then reads the public fields of GameMain, Platform, Player and Background, and
 * the sound pool behind SoundEngine, to check what the game shows, plays and scores. The helpers
 * build on each other: enterGame touches the menu and waits out the fade, and play also waits out
 * the ready-go clip. The later tests set positions and states by hand to pin down single rules:
 * landing height, tile layout, background wrap and which obstacles act in which player state.
 */
package com.caltafen.candycandy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** The jobs of the game, each from the launcher activity, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CandyCandyTest {
    CandyCandyActivity activity;

    @Before
    public void launch() throws Exception {
        // Empties SoundEngine's private static field shared by reflection before the activity is
        // built, so the engine and pool seen by sounds() are not the ones an earlier test left
        // behind.
        Field shared = SoundEngine.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null); // sounds of one test only
        // setup() takes the activity through create, start and resume, so onCreate has attached
        // the view and started the menu scene before any test runs.
        activity = Robolectric.buildActivity(CandyCandyActivity.class).setup().get();
    }

    static void idle(float seconds) {
        // Advances the main looper's clock and runs what falls due, the director's frames among
        // them; the cast truncates, so idle(1/60f) gives 16 ms, one frame of 1000 / 60 = 16 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    void touch(int action) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 240, 160, 0));
    }

    static CCNode top() {
        // Returns the menu or the game layer; while a fade runs the running scene is the
        // transition, so casting this to GameMain then fails.
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static ShadowSoundPool sounds() throws Exception {
        // The Robolectric shadow records each load and play on the engine's private pool, which
        // wasResourcePlayed and getResourcePlaybacks read.
        return shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "pool"));
    }

    /** Whether the sprite shows one of the frames of the clip. */
    static boolean shows(CCSprite sprite, String clip) {
        // Tries clip0001.png to clip0055.png ("run" gives run0001.png) and compares by identity
        // with the shown frame; names missing from the cache give null and are skipped, and 55 is
        // the last ready-go frame.
        for (int i = 1; i <= 55; i++) {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
                    .getSpriteFrame(String.format("%s%04d.png", clip, i));
            if (frame != null && frame == sprite.displayedFrame()) return true;
        }
        return false;
    }

    /** Touches the menu and waits out the fade. */
    GameMain enterGame() {
        touch(MotionEvent.ACTION_DOWN);
        // enterTheGame shows the fade still running after 0.55 s and over by 0.7 s.
        idle(0.7f);
        return (GameMain) top();
    }

    /** Enters the game and waits out the ready-go clip. */
    GameMain play() {
        GameMain gm = enterGame();
        // The clip ends between 1.5 s and 1.7 s after entering (see enterTheGame), so 1.8 s leaves
        // a margin.
        idle(1.8f);
        return gm;
    }

    static void runToGameOver(GameMain gm) {
        // Gives up after 60 s without failing, so callers that need the game over assert stopGame
        // or what follows from it.
        for (int i = 0; i < 60 && !gm.stopGame; i++) idle(1);
    }

    static Platform.Obj obstacleUnderPlayer(Platform pf, String type) {
        CCLayer current = pf.pfsArr.get(0);
        CCSprite ob = new CCSprite();
        // Subtracting the layer's x puts the sprite 20 left of initX on screen: with the layer at
        // x = -100 the local x is initX + 80, which is initX - 20 in the scene.
        ob.setPosition(CGPoint.ccp(Player.initX() - 20 - current.getPosition().x, -16));
        current.addChild(ob);
        Platform.Obj obj = pf.new Obj(ob, type);
        // The obstacle must also be listed for the first platform, as hitTestOB reads obsArrsArr
        // and not the layer's children.
        pf.obsArrsArr.get(0).add(obj);
        return obj;
    }

    @Test
    public void start() throws Exception {
        assertSame(activity, CCDirector.sharedDirector().getActivity());
        // The window size comes from setScreenSize in onCreate, so Global's origin size must be
        // 480 by 320.
        assertEquals(480, CCDirector.sharedDirector().winSize().width, 0);
        assertEquals(320, CCDirector.sharedDirector().winSize().height, 0);
        CCSprite menuImage = (CCSprite) ((MainMenu) top()).getChildren().get(0);
        // The menu image is scaled so its texture fills the screen whatever its pixel size.
        assertEquals(480, menuImage.getScaleX() * menuImage.getTexture().getWidth(), 1e-3);
        assertEquals(320, menuImage.getScaleY() * menuImage.getTexture().getHeight(), 1e-3);
        // A loop of -1 makes SoundPool repeat the music until stopped.
        assertEquals(-1, sounds().getResourcePlaybacks(R.raw.bgm).get(0).loop);
        SparseIntArray loaded = (SparseIntArray) field(SoundEngine.sharedEngine(), "soundIds");
        for (int effect : new int[] {R.raw.coin, R.raw.crash, R.raw.fall, R.raw.hit, R.raw.level_up,
                R.raw.ouch, R.raw.slip}) {
            // Each effect must already be loaded by the menu, before any is played.
            assertTrue(loaded.indexOfKey(effect) >= 0);
        }
    }

    @Test
    public void enterTheGame() {
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof CCFadeTransition);
        idle(0.55f);
        assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof CCFadeTransition);
        idle(0.15f);
        GameMain gm = (GameMain) top();
        assertTrue(gm.getChildren().contains(gm.bg) && gm.getChildren().contains(gm.pf));
        assertTrue(gm.getChildren().contains(gm.player) && gm.getChildren().contains(gm.disCMC));
        assertTrue(shows(gm.player.mc, "idle"));
        // Because the clip still runs, the touch does not start a jump: the state stays 0 and not
        // 1, the jump state in the jump test.
        touch(MotionEvent.ACTION_DOWN); // too early: the clip still plays
        idle(1.5f);
        assertEquals(0, gm.player.state);
        assertFalse(gm.readyGoClipIsFinished);
        assertTrue(shows(gm.readyGoClip, "readyGo"));
        idle(0.2f);
        assertSame(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("readyGo0055.png"),
                gm.readyGoClip.displayedFrame());
        assertTrue(gm.readyGoClipIsFinished);
        assertTrue(shows(gm.player.mc, "run"));
        assertTrue(gm.dis > 0); // loop runs
    }

    @Test
    public void run() {
        GameMain gm = play();
        Platform pf = gm.pf;
        CCLayer first = pf.pfsArr.get(0);
        float back = gm.bg.bgbLayer.getPosition().x, front = gm.bg.bgfLayer.getPosition().x;
        int dis = gm.dis;
        // The speed set by hand is brought down to maxSpeed within half a second.
        gm.player.speed = 390;
        idle(0.5f);
        assertEquals(gm.player.maxSpeed, gm.player.speed, 0);
        assertTrue(gm.bg.bgbLayer.getPosition().x < back);
        // The front layer moves twice as far as the back one in the same time.
        assertEquals(2 * (gm.bg.bgbLayer.getPosition().x - back), gm.bg.bgfLayer.getPosition().x - front, 0.01);
        float space = pf.pfsArr.get(1).getPosition().x - first.getPosition().x - pf.pfWidthArr.get(0);
        // The free space after the first platform lies in [gap + 99, 2 * gap + 100): with gap 50
        // at level 1, from 149 up to 200.
        assertTrue(space >= pf.gap + 99 && space < 2 * pf.gap + 100);
        float y = pf.pfsArr.get(1).getPosition().y;
        assertTrue(y >= 30 && y < 230);
        idle(2.5f);
        // After 3 s the first platform has scrolled away and is both dropped from the list and
        // detached.
        assertFalse(pf.pfsArr.contains(first));
        assertNull(first.getParent());
        // The four lists hold one entry per platform at the same index, so all must shrink
        // together.
        assertEquals(pf.pfsArr.size(), pf.pfWidthArr.size());
        assertEquals(pf.pfsArr.size(), pf.coinsArrsArr.size());
        assertEquals(pf.pfsArr.size(), pf.obsArrsArr.size());
        assertTrue(gm.dis > dis);
    }

    @Test
    public void jump() throws Exception {
        GameMain gm = play();
        Player player = gm.player;
        touch(MotionEvent.ACTION_DOWN);
        // ACTION_DOWN starts the jump in state 1, and ACTION_UP switches to the falling state 2
        // with the fall clip and sound.
        assertEquals(1, player.state);
        idle(0.05f);
        assertTrue(shows(player.mc, "jump"));
        touch(MotionEvent.ACTION_UP);
        assertEquals(2, player.state);
        idle(0.25f);
        assertTrue(shows(player.mc, "fall"));
        assertTrue(sounds().wasResourcePlayed(R.raw.fall));
        idle(1);
        assertEquals(0, player.state);
        assertEquals(gm.pf.getSafeY(), player.getPosition().y, 0);
        // Landing snaps the player to the safe height, and currentY reports the same value.
        assertEquals(gm.pf.getSafeY(), player.currentY());
        assertTrue(shows(player.mc, "run"));
    }

    @Test
    public void coinsAndLevels() throws Exception {
        GameMain gm = play();
        Platform pf = gm.pf;
        pf.coinsNum = 49;
        ccColor3B tint = gm.bg.staticBG.getColor();
        // Steps single 16 ms frames for at most 2 s, stopping at the first coin taken, which is
        // the 50th.
        for (int i = 0; i < 120 && pf.coinsNum < 50; i++) idle(1 / 60f);
        assertEquals(50, pf.coinsNum);
        assertEquals("50", gm.runTimeCoinText.getString());
        assertTrue(sounds().wasResourcePlayed(R.raw.coin));
        boolean taken = false;
        for (CCSprite coin : pf.coinsArrsArr.get(0)) taken |= coin.getParent() == null;
        assertTrue(taken);
        assertEquals(2, pf.currentLevel);
        // Level 2 raises maxSpeed to 420 and the gap from 50 to 60.
        assertEquals(420, gm.player.maxSpeed, 0);
        assertEquals(60, pf.gap);
        assertTrue(gm.levelUp.getVisible());
        ccColor3B newTint = gm.bg.staticBG.getColor();
        // Compares the tints packed as 0xRRGGBB integers, so any change of a channel counts.
        assertNotEquals(tint.r << 16 | tint.g << 8 | tint.b, newTint.r << 16 | newTint.g << 8 | newTint.b);
        idle(0.75f);
        assertTrue(gm.levelUp.getVisible());
        // The banner stays up but fades part way by 0.75 s, and by 1.15 s it is hidden at opacity
        // 0.
        assertTrue(gm.levelUp.getOpacity() < 255 && gm.levelUp.getOpacity() > 0);
        idle(0.4f);
        assertFalse(gm.levelUp.getVisible());
        assertEquals(0, gm.levelUp.getOpacity());
    }

    @Test
    public void obstacles() throws Exception {
        GameMain gm = play();
        Player player = gm.player;
        // Each obstacle is placed while the player runs in state 0; type "no" changes nothing.
        obstacleUnderPlayer(gm.pf, "no");
        idle(0.05f);
        assertEquals(0, player.state);
        obstacleUnderPlayer(gm.pf, "ice");
        idle(0.05f);
        // Ice gives -4 and the slip sound, and the player runs again within 0.6 s.
        assertEquals(-4, player.state);
        assertTrue(shows(player.mc, "hitIce"));
        assertTrue(sounds().wasResourcePlayed(R.raw.slip));
        idle(0.55f);
        assertEquals(0, player.state);
        obstacleUnderPlayer(gm.pf, "stone");
        idle(0.05f);
        assertEquals(-2, player.state);
        assertTrue(shows(player.mc, "hit"));
        assertTrue(sounds().wasResourcePlayed(R.raw.hit));
        float speed = player.speed;
        idle(0.8f);
        // A stone gives -2 and the hit sound, and leaves the player slower when back in state 0.
        assertTrue(player.speed < speed);
        assertEquals(0, player.state);
        assertTrue(shows(player.mc, "run"));
        obstacleUnderPlayer(gm.pf, "fire");
        idle(0.05f);
        assertEquals(-3, player.state);
        assertTrue(shows(player.mc, "hitFire"));
        assertTrue(sounds().wasResourcePlayed(R.raw.ouch));
        // Fire gives -3 and the ouch sound, and lifts the player above the safe height.
        assertTrue(player.getPosition().y > gm.pf.getSafeY());
    }

    @Test
    public void fallAndGameOver() throws Exception {
        GameMain gm = play();
        runToGameOver(gm);
        assertTrue(gm.stopGame);
        assertTrue(gm.player.isDead);
        // Without touches the player runs off a platform and falls; the fall ends below -300 with
        // the speed at 0.
        assertTrue(gm.player.getPosition().y < -300);
        assertEquals(0, gm.player.speed, 0);
        assertTrue(gm.gameOverSprite.getVisible());
        assertFalse(gm.disCMC.getVisible());
        Platform pf = gm.pf;
        // The distance is shown in hundredths by integer division: dis 12345 shows "123".
        assertEquals(String.valueOf(gm.dis / 100), gm.distText.getString());
        assertEquals(String.valueOf(pf.coinsNum), gm.coinText.getString());
        assertEquals(String.valueOf(pf.currentLevel), gm.levelText.getString());
        // The total is coins * 30 + dis + level * 500: 10 coins, dis 12345 and level 1 give 300 +
        // 12345 + 500 = 13145.
        assertEquals(String.valueOf(pf.coinsNum * 30 + gm.dis + pf.currentLevel * 500),
                gm.totalScoreText.getString());
        idle(1);
        // One more second adds no crash sound, so it plays only once per death.
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.crash).size());
    }

    @Test
    public void playAgain() {
        GameMain gm = play();
        runToGameOver(gm);
        // A full tap on the game over screen restarts the round in the same GameMain.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertFalse(gm.gameOverSprite.getVisible());
        Platform pf = gm.pf;
        assertEquals(1, pf.currentLevel);
        assertEquals(0, pf.coinsNum);
        assertEquals(50, pf.gap);
        assertEquals(1, pf.pfsArr.size());
        assertEquals(0, pf.pfsArr.get(0).getPosition().x, 0);
        assertEquals(74, pf.pfsArr.get(0).getPosition().y, 0);
        // 521 is the first platform's lastWid, 62 plus 9 tiles of 51; the landing test uses the
        // same 521.
        assertEquals(62 + 9 * 51, pf.lastWid);
        assertEquals(-1, gm.player.state);
        assertEquals(44, gm.player.getPosition().y, 0);
        assertEquals("0", gm.runTimeCoinText.getString());
        // While the clip plays again the state is -1, and touches leave it there.
        touch(MotionEvent.ACTION_DOWN); // ignored while the player is not in play
        assertEquals(-1, gm.player.state);
        idle(1.8f);
        assertTrue(gm.readyGoClipIsFinished);
        assertEquals(0, gm.player.state);
        idle(0.2f);
        assertTrue(gm.dis > 0);
        assertFalse(gm.stopGame);
    }

    @Test
    public void landingHeightAndThePlatformUnderThePlayer() {
        GameMain gm = enterGame();
        Platform pf = gm.pf;
        CCLayer first = pf.pfsArr.get(0);
        assertEquals(44, pf.getSafeY());
        // The boundaries put initX at 100: a platform counts as under the player while its left
        // edge is below 140 and its right edge, x + 521, is above 60.
        first.setPosition(CGPoint.ccp(139, 74)); // left edge inside initX + 40
        assertEquals(44, pf.getSafeY());
        first.setPosition(CGPoint.ccp(140, 74));
        // With no platform under the player the safe height is -300, the depth that ends a fall.
        assertEquals(-300, pf.getSafeY());
        first.setPosition(CGPoint.ccp(60 - 521, 74)); // right edge at initX - 40
        assertEquals(-300, pf.getSafeY());
        first.setPosition(CGPoint.ccp(0, 74));
        Player player = gm.player;
        player.state = 2;
        player._playerJump = -10;
        player.setPosition(CGPoint.ccp(100, 50));
        // Calling update with dt 0 applies only the landing check: falling from 50 lands on the
        // safe height 44 and gives state 0.
        player.update(0);
        assertEquals(0, player.state);
        assertEquals(44, player.getPosition().y, 0);
        player.state = 2;
        player._playerJump = -1;
        player.setPosition(CGPoint.ccp(100, 40));
        // A player already below the safe height is not lifted onto the platform; it dies and
        // keeps state 2.
        player.update(0);
        assertTrue(player.isDead);
        assertEquals(2, player.state);
    }

    @Test
    public void platformWidthsAndTiles() {
        Platform pf = enterGame().pf;
        CCLayer wide = pf.create(800, false);
        // lastWid is the x of the right cap: the left cap takes 62 and 7 tiles of 51 follow it.
        assertEquals(62 + 7 * 51, pf.lastWid);
        int pieces = 0; // left cap, 7 tiles, right cap
        for (CCNode child : wide.getChildren()) {
            // Only the pieces of the platform have anchor y 1; other children are skipped.
            if (child.getAnchorPoint().y != 1) continue;
            assertEquals(pieces == 0 ? 0 : 62 + 51 * (pieces - 1), child.getPosition().x, 0);
            pieces++;
        }
        assertEquals(9, pieces);
        pf.create(100, false); // raised to widMin, 200
        // A width below widMin, 200, is raised to it, which gives one tile.
        assertEquals(62 + 51, pf.lastWid);
    }

    @Test
    public void backgroundWrapsAtOneScreenWidth() {
        Background bg = enterGame().bg;
        // Each call moves the back layer by the speed and the front one by twice it, and a layer
        // past one screen width goes back to 0: back -400, -500 then 0, -100; front -200, -400,
        // -600 then 0.
        bg.moveWithSpeed(100);
        assertEquals(-400, bg.bgbLayer.getPosition().x, 0);
        assertEquals(-200, bg.bgfLayer.getPosition().x, 0);
        bg.moveWithSpeed(100);
        assertEquals(0, bg.bgbLayer.getPosition().x, 0);
        bg.moveWithSpeed(100);
        assertEquals(0, bg.bgfLayer.getPosition().x, 0);
        assertEquals(-100, bg.bgbLayer.getPosition().x, 0);
    }

    @Test
    public void obstaclesActOnlyInTheirStates() {
        GameMain gm = enterGame();
        Player player = gm.player;
        player.state = 2;
        obstacleUnderPlayer(gm.pf, "stone");
        obstacleUnderPlayer(gm.pf, "ice");
        gm.pf.hitTestOB();
        // In the falling state 2, stone and ice do nothing.
        assertEquals(2, player.state);
        Platform.Obj fire = obstacleUnderPlayer(gm.pf, "fire");
        gm.pf.hitTestOB();
        assertEquals(-3, player.state);
        // Dropping the fire's opacity to 254 marks it as used, so it does not act a second time.
        assertEquals(254, fire.ob.getOpacity()); // acts once
        player.state = 1;
        obstacleUnderPlayer(gm.pf, "fire");
        gm.pf.hitTestOB();
        // In the jump state 1, a fire does nothing.
        assertEquals(1, player.state);
    }
}
