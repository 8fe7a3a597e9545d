/*
 * Heartbeat command whose request holds only the command id from getCommandId and the heartbeat
 * type; PushService writes it when its channel goes writer-idle.
 */
package com.brarofen.satellite.push;

import com.brarofen.cloud.command.BaseCommand;
import com.brarofen.cloud.protocol.CommandRequest;
import com.brarofen.cloud.protocol.CommandRequest$Builder;
import com.brarofen.cloud.protocol.CommandType;

public class HeartbeatCommand extends BaseCommand {

  public HeartbeatCommand(BaseCommand.Listener listener) {
    super(listener);
  }

  @Override
  public CommandRequest buildRequest() {
    return new CommandRequest$Builder().setRequestId(getCommandId()).setCommandType(CommandType.CT_HEARTBEAT).build();
  }

}
