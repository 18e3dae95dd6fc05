/*
 * Runs a Simon memory game as a Processing sketch: four coloured quarters of a disc, a growing
 * random sequence in indcarejeux and the player's clicks in indcareclic. Each frame, draw repaints
 * the dimmed board, relights any quarter whose timestamp from drawcarre is still recent, then
 * calls verify. verify compares the clicks with the sequence, extends the sequence and score when
 * they match in full, and replays the sequence one step at a time. mousePressed records clicks by
 * the colour of the pixel under the cursor. Once a click differs, isloosing switches every later
 * frame to the game-over screen.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.data.IntList;
import processing.sound.SoundFile;

public class simon extends PApplet {

	//CREATION DES VARIABLES
	SoundFile rouge;
	SoundFile bleu;
	SoundFile jaune;
	SoundFile vert;
	SoundFile perdu;
	IntList indcareclic;
	IntList indcarejeux;
	/**
	 * Each quarter has a pair: s1 is the millis time it was last lit outside draw's redraw pass,
	 * and s2 is the current frame's millis; comparing them decides whether it stays lit.
	 */
	int s1carbleu;
	int s2carbleu;
	int s1carjaune;
	int s2carjaune;
	int s1carvert;
	int s2carvert;
	int s1carrouge;
	int s2carrouge;
	int numberclick;
	int numberround;
	/**
	 * Position of the next sequence step to replay; it returns to 0 after the last one.
	 */
	int ind;
	boolean isloosing = false;
	boolean hasDeathBeenPlayedOnce = false;
	PFont comic;
	int score;
	boolean isstilltaken = false;
	boolean needToDraw = true;
	int colbc = 200;
	boolean isDrawingSeq = false;
	boolean needtoplayrouge = true;
	boolean needtoplaybleu = true;
	boolean needtoplayjaune = true;
	boolean needtoplayvert = true;
	GameOverState gameOver;
	
	
	
	//SETUP
	public void setup() {
		gameOver = new GameOverState();
		rouge = new SoundFile(this,"rouge.mp3");
		bleu = new SoundFile(this,"bleu.mp3");
		jaune = new SoundFile(this, "jaune.mp3");
		vert = new SoundFile(this, "vert.mp3");
		perdu = new SoundFile(this, "perdu.mp3");
		indcareclic = new IntList();
		indcarejeux = new IntList(); 
		// random(0,4) gives a float below 4, which parseInt truncates to a quarter index from 0 to
		// 3, so the game starts with one step.
		indcarejeux.append(parseInt(random(0,4)));
		ind = 0;
	}

	
	//DRAW
	public void draw() {
		
		if(!isloosing) {
			background(colbc);
			s2carbleu = millis();
			s2carjaune = millis();
			s2carvert = millis();
			s2carrouge = millis();
			isstilltaken = false;
			// Tones may play by default; a quarter relit below has its flag cleared first, so its
			// redraw doesn't restart the sound.
			needtoplayrouge = true;
			needtoplaybleu = true;
			needtoplayjaune = true;
			needtoplayvert = true;
			strokeWeight(0);
			fill(colbc);
			rectMode(CENTER);
			rect(width / 2, height / 2, width, height);
			strokeWeight(10);
			ellipse(width / 2,height / 2,width - 10,height - 10);
		
		
			//DRAW DES 4 ARCS DU CERCLE
			fill(0,0,255);
			arc(width / 2,height / 2,width - 10,height - 10,0,HALF_PI);
			fill(255,255,0);
			arc(width / 2,height / 2,width - 10,height - 10,HALF_PI,PI);
			fill(0,255,0);
			arc(width / 2,height / 2,width - 10,height - 10,-PI,-HALF_PI);
			fill(255,0,0);
			arc(width / 2,height / 2,width - 10,height - 10,-HALF_PI,0);
			// The half-transparent black disc drawn next dims all four quarters, and lit quarters
			// are redrawn on top at full colour.
			fill(0,0,0,125); //le 4e argument : la transparence du noir
		
		
			//DRAW DE L'INTERIEUR
			ellipse(width / 2,height / 2,width - 10,height - 10);
			
			line(width / 2, height / 3, width / 2, 5); 
			line(width / 2, height - height / 3, width / 2, height - 5);
			line(width / 3, height / 2, 5, height / 2);
			line(width - width / 3, height / 2, width - 5, height / 2);
			//DRAW POINTERS
			isDrawingSeq = true;
			if (isstilltaken == false) {
				// A red quarter lit at t=5000 passes 5000+610 > s2 until t=5610, so it is redrawn
				// each frame for about 610 ms, while blue uses 1010 ms. Any lit quarter sets
				// isstilltaken, which holds back verify's next replay step.
				if (s1carbleu > (s2carbleu - 1010)) {
					println("a");
					needtoplaybleu = false;
					drawcarre(3);
					isstilltaken = true;
				}
				if ((s1carjaune + 610) > s2carjaune ) {
					println("b");
					needtoplayjaune = false;
					drawcarre(2);
					isstilltaken = true;
				}
				if ((s1carrouge + 610) > s2carrouge) {
					println("c");
					needtoplayrouge = false;
					drawcarre(1);
					isstilltaken = true;
				}
				if ((s1carvert + 610) > s2carvert) {
					println("d");
					needtoplayvert = false;
					drawcarre(0);
					isstilltaken = true;
				}
			}
			isDrawingSeq = false;
			fill(colbc);
			ellipse(width / 2,height / 2,width/3,height/3);
			verify();
		
			//variables de texte
			fill(0);
			text("score: " + str(score), 0, 10);
			println(indcarejeux,indcareclic);
		
		}else {
			// The flag limits the losing sound to a single play, started on the first lost frame
			// where at least one of the four tones isn't playing.
			if((rouge.isPlaying() == false || vert.isPlaying() == false || bleu.isPlaying() == false || jaune.isPlaying() == false) && hasDeathBeenPlayedOnce == false) {
				perdu.play();
				hasDeathBeenPlayedOnce = true;
			}
			gameOver.draw(score);

		}
	}

	
	//FONCTION MOUSEPRESSED
	public void mousePressed() {
		int couleurpoint;
		couleurpoint = get(mouseX, mouseY);
		// numberclick and numberround keep their default 0 in this code, so clicks count whenever
		// the game isn't lost.
		if (numberclick >= numberround && isloosing == false) {
			// get returns the pixel colour as an int; each case maps one value to the quarter
			// index drawcarre uses, and any other pixel is ignored.
			switch(couleurpoint) {
			case -16777086:      
				indcareclic.append(3);
				drawcarre(3); 
				break;       
			case -16743936: 
				indcareclic.append(0);
				drawcarre(0);
				break; 
			case -8257536: 
				indcareclic.append(1);
				drawcarre(1);
				break;
			case -8224256: 
				indcareclic.append(2);
				drawcarre(2); 
				break; 
		
			}	
		}
	}

	//FONCTION KEYPRESSED
	public void keyPressed() {
	println(key,keyCode);
	println("désactivé");
	}

	
	//FONCTION DRAWCARRE
	public void drawcarre(int nocarr) {
		strokeWeight(1);
		switch(nocarr) {
		case 0: 
			fill(0,255,0);
			arc(width / 2,height / 2,width - 10,height - 10,-PI,-HALF_PI);
			// Redrawing a quarter that is still lit leaves its timestamp alone, so it goes dark
			// once its time is up.
			if (isDrawingSeq == false) {
				s1carvert = millis();
			}
			if (vert.isPlaying() == false && needtoplayvert == true) {
				vert.play();	
			}
			break;
		case 1:
			fill(255,0,0);
			arc(width / 2,height / 2,width - 10,height - 10,-HALF_PI,0);
			if (isDrawingSeq == false) {
				s1carrouge = millis();
			}
			if (rouge.isPlaying() == false && needtoplayrouge == true) {
				rouge.play();	
			}
			break;
		case 2:
			fill(255,255,0);
			arc(width / 2,height / 2,width - 10,height - 10,HALF_PI,PI);
			if (isDrawingSeq == false) {
				s1carjaune = millis();
			}
			if (jaune.isPlaying() == false && needtoplayjaune == true) {
				jaune.play();				
			}
			break;
		case 3: 
			fill(0,0,255);
			arc(width / 2,height / 2,width - 10,height - 10,0,HALF_PI);
			if (isDrawingSeq == false) {
				s1carbleu = millis();
			}
			if (bleu.isPlaying() == false && needtoplaybleu == true) {
				bleu.play();				
			}
			break;
		}
		fill(colbc);
		ellipse(width / 2,height / 2,width/3,height/3);
	}

	//FONCTION CHECKER
	public void verify() {
		// Only the clicked prefix is compared, so a partial but correct answer keeps the game
		// going.
		if(indcareclic.size() <= indcarejeux.size()) {
			for(int i = 0; i < indcareclic.size(); i++) {
				if(indcareclic.get(i) != indcarejeux.get(i)) {
					isloosing = true;
				}
			}
		}
		// Example: sequence [2,0] with clicks [2,0] clears the clicks, grows the sequence to three
		// steps, adds one to score, and needToDraw starts replaying it from ind.
		if(indcareclic.size() == indcarejeux.size()) {
			needToDraw = true;
			if(isloosing == true) {
				fill(255);
				rect(width/2, height/2, width, height);
				fill(0);
				textAlign(CENTER);
				text("Perdu. Votre score est de " + str(score),width/2,height/2);
			}else {
				indcareclic = new IntList();
				indcarejeux.append(parseInt(random(0,4)));
				score++;
			}
		}
		if(needToDraw == true) {
			
			println(ind,ind == indcarejeux.size()-1);
			// Replay lights the next step once no quarter is lit, and ind is clamped to the last
			// index so get never reads past the end.
			if (isstilltaken == false) {
				if(ind > indcarejeux.size()-1) {
					ind = indcarejeux.size()-1;
				}
				drawcarre(indcarejeux.get(ind));
				ind++;
			}
			// After the last step is lit, replay stops and ind resets for the next round.
			if(ind == indcarejeux.size()) {
				needToDraw = false;
				ind = 0;
			}
			
		}
		
	}

	//GAME OVER STATE
	
	class GameOverState {
		PFont comic;

		/**
		 * Paints the final score centred on a white background.
		 */
		public void draw(int score) {
			background(255);
			comic = createFont("COMIC.TTF", 45);
			textFont(comic);
			textAlign(CENTER);
			fill(0);
			text("Vous avez perdu. Votre score est de " + str(score), width / 2, height / 2);
		}
	}

	/**
	 * Processing requires size to be set in settings when the sketch runs as a plain Java class.
	 */
	public void settings() {  size(800, 800); }

	static public void main(String[] passedArgs) {
		// The sketch is launched by its class name, with any command-line arguments appended.
		String[] appletArgs = new String[] { "simon" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
