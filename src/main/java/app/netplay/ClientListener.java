/*
 * Runs the client side of a KryoNet connection. On connect it registers the player's name and
 * win/loss record with the server. Each received object is then handled by type: name lists and
 * start-game responses pass the opponent's record to recordListener, and a chat line ending in
 * "disconnected." fires the disconnect callback. Board, explosion, add-obstacle and lose messages
 * are handled only while disconnectCallback is set, which is cast to
 * GameScreen.GameScreenDisconnectHandler to reach the GameScreen. Their work is posted with
 * Gdx.app.postRunnable, so actors are changed on the render thread and not on the network thread.
 * The server forwards these four messages to every connection except the sender, so the board
 * drawn on battleStage mirrors the other client.
 */
package app.netplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.minikara.crack.netplay.dto.BoardDto;
import com.minikara.crack.netplay.dto.EventAddObstacleDto;
import com.minikara.crack.netplay.dto.EventLoseDto;
import com.minikara.crack.netplay.dto.EventStartGameResponseDto;
import com.minikara.crack.netplay.dto.ExplodeDto;
import com.minikara.crack.netplay.dto.Network;
import com.minikara.crack.netplay.dto.ObstacleDto;
import com.minikara.crack.netplay.dto.SquareContainerDto;
import com.minikara.crack.netplay.dto.SquareDto;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

import app.game.GameScreen;
import app.game.RecordLossRunnable;

import simulator.ObstacleBlock;
import simulator.SquareType;

import app.core.Assets;

import java.util.HashSet;
import java.util.Iterator;

import app.battle.AddLabelRunnable;
import app.battle.BattleStage;
import app.battle.ColorPiece;
import app.battle.ExplodeRunnable;
import app.battle.ObstacleTable;
import app.battle.SquareBoard;
import app.battle.SquareUpdateRunnable;

public final class ClientListener extends Listener {

  public final GameClient client;

  public ClientListener( final GameClient client ) {
    this.client = client;
  }

  /**
   * Returns true only when the container has at least width columns, and each column is non-null
   * with at least height cells. This lets the sync loop index con.squares[x][y] without a range
   * error or a null column. Extra columns or rows are allowed and ignored, and a null container or
   * null squares array returns false.
   */
  private static boolean coversBoard( final SquareContainerDto con, final int width, final int height ) {
    if ( null == con || null == con.squares || con.squares.length < width ) return false;
    for ( int x = 0; x < width; x++ )
      if ( null == con.squares[x] || con.squares[x].length < height ) return false;
    return true;
  }

  @Override
  public final void connected( final Connection c ) {
    // Set before the registration is sent, so the flag is already true while the name is in
    // flight.
    client.connected = true;

    Network.RegisterName name = new Network.RegisterName();
    name.name = client.playerName;

    PlayerStats stats = client.stats;
    // The server stores this record on the connection and sends it back to every client inside
    // UpdateNames and EventStartGameResponseDto.
    VsNetRecordDto dto = new VsNetRecordDto();
    dto.avatarID = stats.avatarId;
    dto.loseCount = stats.loseCount;
    dto.winCount = stats.winCount;
    name.vsNetRecordDto = dto;

    // The server accepts only the first RegisterName with a non-blank name per connection; later
    // ones are ignored.
    client.client.sendTCP( name );
  }

  @Override
  public final void disconnected( final Connection c ) {
    Gdx.app.log( "received disconnected", c.toString() );
    // The callback is optional, so a lost connection is only logged when none is set.
    if ( null != client.disconnectCallback ) client.disconnectCallback.onDisconnect();
  }

  @Override
  public final void received( Connection c, Object object ) {
    if ( object instanceof Network.UpdateNames ) {
      Network.UpdateNames updateNames = (Network.UpdateNames)object;

      Gdx.app.log( "received UpdateNames", updateNames.names.toString() );

      // obtain record of the other player
      if ( updateNames.names.length > 1 && client.recordListener != null ) {
        // The server lists names and records in connection order, so the code picks the entry
        // whose avatarId differs from ours. With our avatarId 7 and records [7, 29], entry 1 (29)
        // is reported; with [29, 7], entry 0 is reported.
        if ( client.stats.avatarId == updateNames.vsNetRecordDto[0].avatarID ) {
          client.recordListener.onRecord( updateNames.vsNetRecordDto[1] );
        }
        else {
          client.recordListener.onRecord( updateNames.vsNetRecordDto[0] );
        }
      }

      return;
    }

    if ( object instanceof Network.ChatMessage ) {
      Network.ChatMessage chatMessage = (Network.ChatMessage)object;

      Gdx.app.log( "received ChatMessage", chatMessage.text );
      // The server announces a leaving player as "<name> disconnected.", so this suffix ends the
      // match on the remaining client.
      if ( chatMessage.text.endsWith( "disconnected." ) && client.disconnectCallback != null )
        client.disconnectCallback.onDisconnect();

      return;
    }

    if ( object instanceof EventStartGameResponseDto ) {
      final EventStartGameResponseDto dto = (EventStartGameResponseDto)object;

      // The server sends the waiting player's record first and the second requester's record
      // second, and the same avatarId check picks the other player's record. There is no return,
      // but none of the later type checks match this object.
      if ( client.stats.avatarId == dto.vsNetRecordDtos[0].avatarID ) {
        client.recordListener.onRecord( dto.vsNetRecordDtos[1] );
      }
      else {
        client.recordListener.onRecord( dto.vsNetRecordDtos[0] );
      }
    }

    if ( object instanceof BoardDto && null != client.disconnectCallback ) {
      // A full snapshot of the other player's board: an existing board is updated cell by cell,
      // and otherwise a new board and its layers are built. Obstacles are synced by id in both
      // cases.
      Gdx.app.postRunnable( new Runnable() {// add to game screen's battle stage
        @Override public void run() {
          GameScreen game = ( (GameScreen.GameScreenDisconnectHandler)client.disconnectCallback ).gameScreen;

          BoardDto dto = (BoardDto)object;
          BattleStage stage = game.battleStage;

          SquareBoard board        = stage.board;
          Group       backLayer    = stage.backLayer;
          Group       frontLayer   = stage.frontLayer;

          if ( null != board ) {
            SquareContainerDto con = dto.squareContainerDto;

            // If the grid is too small or malformed, the whole cell sync is skipped, but the stage
            // offset and the obstacles are still updated.
            if ( coversBoard( con, board.width, board.height ) )
            for ( int y = 0; y < board.height; y++ ) {
              for ( int x = 0; x < board.width; x++ ) {
                SquareDto sqd = con.squares[x][y];
                ColorPiece s = board.squares[x][y % board.height];

                // Four cases per cell: create a piece, move or recolor an existing piece, remove a
                // piece the sender no longer has, or leave an empty cell empty.
                if ( null == s ) {
                  if ( null != sqd ) {
                    // convert pixel position back to grid cell
                    int col = Math.round( sqd.x / 54f );
                    // Example: sqd.x = 108 and sqd.y = -216 give col = round(2) = 2 and row =
                    // -round(-4 + 1) = 3.
                    int row = -Math.round( sqd.y / 54f + 1f );
                    ColorPiece piece = new ColorPiece( col, row, SquareType.fromIndex( sqd.squareType ) );
                    board.layer.addActor( piece );
                    board.squares[x][y % board.height] = piece;
                  }
                }
                else {
                  if ( null != sqd ) {
                    // Pieces take the sender's pixel position directly, even when their type is
                    // unchanged.
                    s.setX( sqd.x );
                    s.setY( sqd.y );

                    if ( s.color.ordinal() != sqd.squareType ) {
                      final int type = sqd.squareType;
                      // Only indices 0 to 5 and 8 upward cause a recolor; with 6 or 7 the piece
                      // keeps its current color and images.
                      if ( ( type >= 0 && type <= 5 ) || type >= 8 ) {
                        s.color = SquareType.fromIndex( type );
                        // Both images are rebuilt from the atlas using the name maps keyed by the
                        // new color, so the maps must hold an entry for every accepted type.
                        s.backImage.setDrawable( new TextureRegionDrawable( Assets.atlas.findRegion( ColorPiece.backNames.get( s.color ) ) ) );
                        s.faceImage.setDrawable( new TextureRegionDrawable( Assets.atlas.findRegion( ColorPiece.squareNames.get( s.color ) ) ) );
                      }
                    }
                  }
                  else {
                    s.remove();
                    // The cell is cleared so a later snapshot can create a new piece there.
                    board.squares[x][y % board.height] = null;
                  }
                }
              }
            }

            // The stage's vertical offset follows the sender's scroll position.
            stage.setY( dto.y );
          }
          else {
            // First snapshot: the board is built straight from the DTO, then frontLayer is
            // attached to the stage and backLayer is nested inside it, so obstacles draw within
            // the front group.
            stage.board = new SquareBoard( dto.squareContainerDto, frontLayer );

            stage.addActor( frontLayer );
            frontLayer.addActor( backLayer );

            stage.setY( dto.y );

            // A 324 x 1296 overlay is sent behind the stage's other children and is touchable, so
            // touches in its bounds that miss the actors above it reach the overlay.
            stage.addActor( stage.overlayImage = new Image() );
            stage.overlayImage.setBounds( 0, 0, 324, 1296 );
            stage.overlayImage.toBack();
            stage.overlayImage.setTouchable( Touchable.enabled );

            // Shows "Level N" when Assets.mode is 1, and "Start" otherwise.
            String text = Assets.mode == 1 ? "Level " + Assets.currentLevel.toString() : "Start";
            Label label = new Label( text, Assets.skin.get( "default", Label.LabelStyle.class ) );
            label.setColor( Color.YELLOW );
            label.setAlignment( Align.center );
            label.setBounds( 0, 324, 324, 108 );
            // The label stays for 1 s, fades over 1 s and then removes itself. Touch is disabled
            // so it never takes input.
            label.addAction( Actions.sequence(
                Actions.delay( 1f ),
                Actions.fadeOut( 1f ),
                Actions.removeActor() ) );
            label.setTouchable( Touchable.disabled );

            // The label is handed to AddLabelRunnable after a 0.3 s delay on the stage.
            stage.addAction( Actions.delay( 0.3f, Actions.run( new AddLabelRunnable( stage, label ) ) ) );
          }

          // Obstacles are matched by id in three passes. Example: active {1, 2} and incoming {2,
          // 3} move 2, add 3 and remove 1. Every backLayer child is cast to ObstacleTable, so that
          // layer must hold only obstacle tables.
          HashSet<Integer> activeIDs = new HashSet<Integer>();
          HashSet<Integer> incomingIDs = new HashSet<Integer>();

          for ( int i = 0; i < backLayer.getChildren().size; i++ )
            activeIDs.add( ( (ObstacleTable)backLayer.getChild( i ) ).obstacle.id );

          for ( int i = 0; i < dto.obstacleDtos.length; i++ )
            incomingIDs.add( dto.obstacleDtos[i].id );

          // update obstacles, incomingIDs match activeIDs
          HashSet<Integer> intersection = new HashSet<Integer>();
          intersection.addAll( incomingIDs );
          intersection.retainAll( activeIDs );
          Iterator<Integer> iterator = intersection.iterator();
          while ( iterator.hasNext() ) {
            int intersectionID = iterator.next();
            // The table is found by the actor name "obstacle_" + id. If no actor has that name,
            // table is null and the move is skipped.
            ObstacleTable table = (ObstacleTable)backLayer.findActor( "obstacle_" + Integer.toString( intersectionID ) );

            int i;
            // When the DTO repeats an id, the first entry with that id is used. The fallback to 0
            // is never reached, because every id here came from the DTO.
            for ( i = 0; i < dto.obstacleDtos.length; i++ )
              if ( intersectionID == dto.obstacleDtos[i].id ) break;
            if ( i == dto.obstacleDtos.length ) i = 0;

            if ( null != table ) {
              ObstacleDto obstacle = dto.obstacleDtos[i];
              table.setX( obstacle.x );
              table.setY( obstacle.y );
            }
          }

          // add obstacles, incomingIDs not in activeIDs
          HashSet<Integer> addedIDs = new HashSet<Integer>();
          addedIDs.addAll( incomingIDs );
          addedIDs.removeAll( activeIDs );
          iterator = addedIDs.iterator();
          while ( iterator.hasNext() ) {
            int addedID = iterator.next();
            int i;
            for ( i = 0; i < dto.obstacleDtos.length; i++ )
              if ( addedID == dto.obstacleDtos[i].id ) break;
            if ( i == dto.obstacleDtos.length ) i = 0;

            // New obstacles are built from grid coordinates and level, and keep the sender's id so
            // the next snapshot can match them.
            ObstacleBlock block = new ObstacleBlock( dto.obstacleDtos[i].xi, dto.obstacleDtos[i].yi, dto.obstacleDtos[i].level );
            block.id = dto.obstacleDtos[i].id;
            backLayer.addActor( new ObstacleTable( block ) );
          }

          // clean, obstacle is removed from activeIDs
          HashSet<Integer> removedIDs = new HashSet<Integer>();
          removedIDs.addAll( activeIDs );
          removedIDs.removeAll( incomingIDs );
          iterator = removedIDs.iterator();
          while ( iterator.hasNext() ) {
            int removedID = iterator.next();
            Actor removed = backLayer.findActor( "obstacle_" + Integer.toString( removedID ) );
            // An id with no matching actor name is simply skipped.
            if ( removed != null )
              removed.remove();
          }
        }// run ()
      } );
    }

    if ( object instanceof ExplodeDto && null != client.disconnectCallback ) {
      Gdx.app.postRunnable( new Runnable() {
        @Override public void run() {
          GameScreen game = ( (GameScreen.GameScreenDisconnectHandler)client.disconnectCallback ).gameScreen;

          ExplodeDto explosion = (ExplodeDto)object;
          BattleStage stage = game.battleStage;

          // A temporary piece is built at grid cell xi, yi. After 0.35 s it runs
          // SquareUpdateRunnable, after 0.3 s more it runs ExplodeRunnable with the stage and the
          // DTO, and then it removes itself, about 0.65 s in total.
          ColorPiece square = new ColorPiece( explosion.xi, explosion.yi, SquareType.fromIndex( explosion.squareType ) );
          square.addAction( Actions.delay( 0.35f, Actions.sequence(
              Actions.run( new SquareUpdateRunnable( square ) ),
              Actions.delay( 0.3f ),
              Actions.run( new ExplodeRunnable( stage, explosion ) ),
              Actions.removeActor() ) ) );

          stage.addActor( square );

        }// run ()
      } );
    }

    if ( object instanceof EventAddObstacleDto && null != client.disconnectCallback ) {
      Gdx.app.postRunnable( new Runnable() {
        @Override public void run() {
          GameScreen game = ( (GameScreen.GameScreenDisconnectHandler)client.disconnectCallback ).gameScreen;
          EventAddObstacleDto eao = (EventAddObstacleDto)object;

          // The obstacle sent by the other client is spawned on this player's own board, between
          // the flower points, on flowerStage, with 64f as given.
          game.ownBoard.spawnObstacle( eao.level, game.flowerFrom, game.flowerTo, 64f, game.flowerStage );
        }// run ()
      } );
    }

    if ( object instanceof EventLoseDto && null != client.disconnectCallback ) {
      Gdx.app.postRunnable( new Runnable() {
        @Override public void run() {
          GameScreen.GameScreenDisconnectHandler handler = (GameScreen.GameScreenDisconnectHandler)client.disconnectCallback;

          GameScreen game = handler.gameScreen;
          BattleStage stage = game.battleStage;
          // The other client lost: its board rows are grayed out row by row, RecordLossRunnable is
          // queued, the music stops and the win sound plays if effects are on.
          int width = stage.board.width;

          // first row to gray out, wrapped into the positive range
          int ri;
          // The int cast truncates toward zero, and the loop adds height until the value is
          // non-negative. Example: Y = 540 and height 24 give -(10 + 1) - 3 = -14, then 10.
          for ( ri = (int)-( stage.getY() / 54f + 1f ) - 3; ri < 0; ri += stage.board.height ) {}
          // After this step ri is at least height, so y stays positive while counting down. In the
          // example, 10 becomes 34 and y runs from 34 down to 11, which is rows 10..0 and then
          // 23..11.
          if ( ri < stage.board.height )
            ri += stage.board.height;

          for ( int y = ri; y > ri - stage.board.height; y-- ) {
            for ( int x = 0; x < width; x++ ) {
              ColorPiece cp = stage.board.squares[x][y % stage.board.height];
              if ( null != cp && !cp.color.equals( SquareType.SQ_EMPTY ) ) {
                // Nulls and empty squares are skipped. The argument grows by 0.1 for each row
                // below ri: 0 for the first row, 2.3 for the last of 24.
                cp.grayOut( 0.1f * ( (float)( ri - y ) ) );
              }
            }
          }

          // RecordLossRunnable runs 2 s after the gray-out starts.
          game.ownBoard.addAction( Actions.delay( 2f, Actions.run( new RecordLossRunnable( handler ) ) ) );

          Assets.soundManager.stopMusic();
          if ( Assets.soundManager.effectOn ) Assets.soundManager.winSound.play();

        }// run ()
      } );

    }
  }// received ()

}
