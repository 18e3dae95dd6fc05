/*
 * Runs the real sketch under JUnit, drives it with posted Processing mouse and key events, and
 * checks its state from the test thread. After each frame the sketch calls post on its own thread,
 * which samples pixels into three volatile flags. Tests poll these flags and the sketch's fields
 * through attendre. Each test starts a fresh sketch in lancer and stops its drawing loop in
 * arreter.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;
import processing.sound.SoundFile;

// Lance le vrai sketch comme son main (sous Xvfb), le pilote par des événements Processing
// et lit l'image à la fin de chaque frame, dans le fil du sketch (méthode "post").
public class SimonTest {
	// Centres des quarts 0 à 3 (vert, rouge, jaune, bleu) et leurs couleurs assombries.
	static final int[][] QUARTS = { { 216, 216 }, { 584, 216 }, { 216, 584 }, { 584, 584 } };
	/**
	 * Compared as exact ints returned by get, so any change to the sketch's darkened colours must
	 * be copied here.
	 */
	static final int[] SOMBRES = { -16743936, -8257536, -8224256, -16777086 };
	simon jeu;
	/**
	 * Volatile because post writes these on the sketch thread while tests read them on the JUnit
	 * thread.
	 */
	volatile boolean repos;
	volatile boolean scoreVisible;
	volatile boolean ecranPerdu;

	public void post() {
		boolean sombres = true;
		for (int i = 0; i < 4; i++) {
			sombres &= jeu.get(QUARTS[i][0], QUARTS[i][1]) == SOMBRES[i];
		}
		// Idle only when all four centres show their darkened colour and needToDraw is false.
		repos = sombres && !jeu.needToDraw;
		scoreVisible = fonce(0, 70, 0, 12);
		// The pixel at (5, 5) must be opaque white, and some pixel on row 390 between x 100 and
		// 699 must be dark.
		ecranPerdu = jeu.get(5, 5) == 0xFFFFFFFF && fonce(100, 700, 390, 390);
	}

	// Un pixel sombre dans le rectangle de x0 à x1, de y0 à y1.
	boolean fonce(int x0, int x1, int y0, int y1) {
		for (int y = y0; y <= y1; y++) {
			// x1 is exclusive but y1 inclusive: fonce(0, 70, 0, 12) scans 70 columns by 13 rows.
			for (int x = x0; x < x1; x++) {
				if (jeu.brightness(jeu.get(x, y)) < 60) {
					return true;
				}
			}
		}
		return false;
	}

	@BeforeEach
	void lancer() {
		jeu = new simon();
		// Registered before runSketch so that post already runs on the first frame.
		jeu.registerMethod("post", this);
		PApplet.runSketch(new String[] { "simon" }, jeu);
	}

	@AfterEach
	void arreter() {
		jeu.noLoop();
	}

	void attendre(BooleanSupplier condition) throws InterruptedException {
		long fin = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// Fails the test after 20000 ms, checking every 5 ms.
			assertTrue(System.currentTimeMillis() < fin, "délai dépassé");
			Thread.sleep(5);
		}
	}

	void attendreFrames() throws InterruptedException {
		int frame = jeu.frameCount;
		// Waiting for more than three new frames lets a posted event be handled and post resample
		// the image.
		attendre(() -> jeu.frameCount > frame + 3);
	}

	void cliquer(int[] point) {
		jeu.postEvent(new MouseEvent(null, System.currentTimeMillis(), MouseEvent.PRESS, 0, point[0], point[1], PApplet.LEFT, 1));
	}

	int premierPas() {
		return jeu.indcarejeux.get(0);
	}

	@Test
	void demarrageRejoueLePremierPasAvecSonSon() throws InterruptedException {
		attendre(() -> jeu.frameCount > 0);
		assertEquals(1, jeu.indcarejeux.size());
		SoundFile[] sons = { jeu.vert, jeu.rouge, jeu.jaune, jeu.bleu };
		attendre(() -> sons[premierPas()].isPlaying());
		attendre(() -> repos);
	}

	@Test
	void mancheGagneeAjouteUnPas() throws InterruptedException {
		attendre(() -> repos);
		// (400, 400) lies between the quarters, so this click must record nothing and leave the
		// score at 0.
		cliquer(new int[] { 400, 400 });
		attendreFrames();
		assertEquals(0, jeu.indcareclic.size());
		assertEquals(0, jeu.score);
		cliquer(QUARTS[premierPas()]);
		attendre(() -> jeu.score == 1 && jeu.indcarejeux.size() == 2 && jeu.indcareclic.size() == 0);
		attendre(() -> scoreVisible);
	}

	@Test
	void mauvaisClicPerd() throws InterruptedException {
		attendre(() -> repos);
		// Picks another quarter: a first step of 3 gives quarter 0.
		cliquer(QUARTS[(premierPas() + 1) % 4]);
		attendre(() -> jeu.isloosing && jeu.hasDeathBeenPlayedOnce && jeu.perdu.isPlaying());
		attendre(() -> ecranPerdu);
	}

	@Test
	void toucheSansEffet() throws InterruptedException {
		attendre(() -> repos);
		jeu.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, 'a', 65));
		attendreFrames();
		assertEquals(1, jeu.indcarejeux.size());
		assertEquals(0, jeu.indcareclic.size() + jeu.score);
		assertFalse(jeu.isloosing);
		assertTrue(repos);
	}
}
