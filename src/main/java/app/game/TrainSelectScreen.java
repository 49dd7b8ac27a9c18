/*
 * Training menu listing the levels of two level files as numbered buttons, six for Chain and eight
 * for Skill Chain. A button labeled k+1 calls startLevel with its file pair and zero-based index
 * k. startLevel parses every level in the file, picks that one, attaches the matching stored
 * answer when the answer file exists, and replaces this screen with a PuzzleScreen that has its
 * solution shown.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.screen.BaseScreen;
import simulator.Level;
import app.core.Assets;

public final class TrainSelectScreen extends BaseScreen {

	public TrainSelectScreen() {
		super(540, 960);
		
		{
			final Image background = new Image(Assets.atlas.findRegion("square-backb"));
			background.setScaling(Scaling.fill);
			background.setFillParent(true);
			stage.addActor(background);
		}
		
		Assets.mode = 2;
		
		final Table layout = new Table();
		layout.setFillParent(true);
		stage.addActor(layout);
		
		{
			final Button back = new Button(Assets.skin.get("left-blue", Button.ButtonStyle.class));
			layout.add(back).size(80, 80).padLeft(20).padTop(20).padBottom(20).expandX().left().row();
			
			back.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					goBack();
				}
			});
		}
		
		{
			final Table table = new Table();
			final Label chaininglabel = new Label("Chain", Assets.skin.get("title", Label.LabelStyle.class));
			final Label skilllabel = new Label("Skill Chain", Assets.skin.get("title", Label.LabelStyle.class));
			
			// The table fills the space under the back button; the empty cell added at its end
			// pushes both groups to the top.
			layout.add(table).expand().fill();
			
			{
				final Table chaining = new Table();
				table.add(chaininglabel).pad(10f).expandX().left().row();
				table.add(chaining).expandX().fillX().row();
				for (int k=0; k<6; ++k) {
					final Actor button = new TextButton("" + (k+1), Assets.skin);
					chaining.add(button).size(75, 75).pad(5);
					// Copied to a final local because the anonymous listener cannot read the
					// changing loop counter.
					final int index = k;
					button.addListener(new ClickListener() {
						@Override
						public void clicked (InputEvent event, float x, float y) {
							//start game
							startLevel(TrainSelectScreen.this, "data/level/train-chain.levels", "data/level/train-chain.answers", index);
						}
					});
				}
			}
			
			{
				final Table skill = new Table();
				table.add(skilllabel).pad(10f).expandX().left().row();
				table.add(skill).expandX().fillX().row();
				for (int k=0; k<8; ++k) {
					final Actor button = new TextButton("" + (k+1), Assets.skin);
					skill.add(button).size(75, 75).pad(5);
					final int index = k;
					button.addListener(new ClickListener() {
						@Override
						public void clicked (InputEvent event, float x, float y) {
							//start game
							startLevel(TrainSelectScreen.this, "data/level/train-skill.levels", "data/level/train-skill.answers", index);
						}
					});
					// Breaks the row after every sixth button: k = 5 ends the first row, so
					// buttons 1 to 6 share a row and 7 and 8 go on a second.
					if (k % 6 == 5) {
						skill.row();
					}
				}
			}
			
			table.add().expand().fill();
		}
	}
	
	// Loads the level at index from the level file, attaches its stored solution if any, and opens it
	public static void startLevel(TrainSelectScreen owner, String levelPath, String answerPath, int index) {
		final FileHandle levelfile = Gdx.files.internal(levelPath);
		final FileHandle answerfile = Gdx.files.internal(answerPath);
		
		Scanner in = new Scanner(levelfile.read());
		// The level file starts with the level count; Level.load then reads each level from the
		// same scanner, so every earlier level has to be parsed to reach the requested one.
		final int n = in.nextInt();
		final List<Level> levels = new ArrayList<Level>();
		for (int j=0; j<n; ++j) {
			final Level level = new Level();
			level.load(in);
			levels.add(level);
		}
		in.close();
		
		// An index at or beyond the count throws IndexOutOfBoundsException.
		final Level level = levels.get(index);
		final PuzzleScreen screen = new PuzzleScreen(1, level);
		screen.solutionShown = true;
		if (answerfile.exists()) {
			in = new Scanner(answerfile.read());
			int i = 0;
			// Answers are whitespace-separated tokens in level order, so index 2 takes the third
			// token; if the file has fewer tokens, solution stays as PuzzleScreen set it.
			while (in.hasNext()) {
				final String answer = in.next();
				if (i == index) {
					screen.solution = answer;
					break;
				}
				++i;
			}
			in.close();
		}
		owner.replaceScreen(screen);
	}
	
}
