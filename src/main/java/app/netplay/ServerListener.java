/*
 * Relays messages on the server side. Players must register a non-blank name before their chat is
 * relayed, and start requests are paired two at a time. Board, explosion, add-obstacle and lose
 * messages are forwarded unchanged to every connection except the sender, so each client receives
 * only its opponent's board.
 */
package app.netplay;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.minikara.crack.netplay.dto.BoardDto;
import com.minikara.crack.netplay.dto.EventAddObstacleDto;
import com.minikara.crack.netplay.dto.EventLoseDto;
import com.minikara.crack.netplay.dto.EventStartGameRequestDto;
import com.minikara.crack.netplay.dto.EventStartGameResponseDto;
import com.minikara.crack.netplay.dto.ExplodeDto;
import com.minikara.crack.netplay.dto.Network;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

public final class ServerListener extends Listener {

  public final GameRoom room;

  public ServerListener( final GameRoom room ) {
    this.room = room;
  }

  @Override
  public void disconnected( Connection c ) {
    final GameRoom.ServerConnection connection = (GameRoom.ServerConnection)c;
    // a player who left can no longer be paired
    this.room.waitingRequests.remove( connection.startRequest );
    // A connection that never registered leaves silently, with no announcement or name broadcast.
    if ( connection.playerName != null ) {
      // announce to all
      Network.ChatMessage chatMessage = new Network.ChatMessage();
      chatMessage.text = connection.playerName + " disconnected.";
      this.room.server.sendToAllTCP( chatMessage );
      this.room.broadcastNames();
    }
  }

  @Override
  public void received( final Connection c, final Object object ) {
    final GameRoom.ServerConnection connection = (GameRoom.ServerConnection)c;
    if ( object instanceof Network.RegisterName ) {

      // Registration happens once per connection, so a second RegisterName cannot rename the
      // player.
      if ( connection.playerName != null ) return;

      final Network.RegisterName request = (Network.RegisterName)object;
      if ( null == request.name ) return;
      final String name             = request.name.trim();

      // A name that is empty after trimming is rejected, and the connection stays unregistered.
      if ( name.length() == 0 ) return;

      connection.playerName = name;
      connection.vsNetRecordDto = request.vsNetRecordDto;

      // announce
      Network.ChatMessage chatMessage = new Network.ChatMessage();
      chatMessage.text = name.concat( " connected." );
      // The announcement goes to everyone except the newcomer, but the name broadcast below
      // reaches all connections, the newcomer included.
      this.room.server.sendToAllExceptTCP( connection.getID(), chatMessage );

      this.room.broadcastNames();
      return;
    }

    if ( object instanceof Network.ChatMessage ) {

      // Chat from unregistered connections is dropped.
      if ( connection.playerName == null ) return;

      final Network.ChatMessage chatMessage = (Network.ChatMessage)object;
      final String message = chatMessage.text;
      if ( null == message ) return;
      final String trimmed = message.trim();

      if ( trimmed.length() == 0 ) return;

      // The text is rewritten in place with the sender's name, for example "Player1: hi", and then
      // sent to everyone, the sender included.
      chatMessage.text = connection.playerName + ": " + trimmed;
      this.room.server.sendToAllTCP( chatMessage );
      return;
    }

    if ( object instanceof EventStartGameRequestDto ) {
      connection.startRequest = (EventStartGameRequestDto)object;
      // The first request waits in the list. The second builds a response holding the waiting
      // record first and the new record second, clears the list and sends the response to every
      // connection.
      if ( this.room.waitingRequests.size() == 0 ) this.room.waitingRequests.add( (EventStartGameRequestDto)object );
      else {
        final EventStartGameResponseDto dto = new EventStartGameResponseDto();
        dto.vsNetRecordDtos = new VsNetRecordDto[2];
        dto.vsNetRecordDtos[0] = this.room.waitingRequests.get( 0 ).vsNetRecordDto;
        dto.vsNetRecordDtos[1] = ( (EventStartGameRequestDto)object ).vsNetRecordDto;
        this.room.waitingRequests.clear();
        this.room.server.sendToAllTCP( dto );
      }
    }

    // No return precedes this check, but a start request never matches these types, so it is never
    // forwarded.
    if (  object instanceof BoardDto
       || object instanceof ExplodeDto
       || object instanceof EventAddObstacleDto
       || object instanceof EventLoseDto ) { this.room.server.sendToAllExceptTCP( c.getID(), object ); }

  }// received ()
}
