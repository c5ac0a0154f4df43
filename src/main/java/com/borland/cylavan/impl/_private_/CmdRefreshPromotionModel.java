/*
 * Fills an existing PromotionModel from a server reply. push sends nothing. pop reads the model's
 * own properties, then a list of promotion states, each bound to the same model, and installs them
 * on it. The model is changed in place, so it must be non-null when pop runs.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.PromotionModel;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

import java.io.IOException;

public class CmdRefreshPromotionModel extends CommandMacro {

  private PromotionModel m_model = null;
  private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10400, "PROJ_CMD_PROMOTION_GET"); // $NON-NLS-1$

  public CmdRefreshPromotionModel(PromotionModel pModel) {
    m_model = pModel;
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {}

  public void pop(Command cmd) throws IOException {

    // Each property arrives as an int id followed by a Variant. A count of zero leaves the model's
    // properties untouched.
    int nPMProps = cmd.readInt();
    for (int i = 0; i < nPMProps; ++i) {
      int id = cmd.readInt();
      Object data = Variant.read(cmd).getData();
      m_model.setByPropertyID(id, data);
    }

    int nPromotionStates = cmd.readInt();
    PromotionState[] promotionStates = new PromotionState[nPromotionStates];
    for (int j = 0; j < nPromotionStates; ++j) {
      PromotionState ps = new PromotionState(m_model);
      promotionStates[j] = ps;
      nPMProps = cmd.readInt();
      for (int i = 0; i < nPMProps; ++i) {
        int id = cmd.readInt();
        Object data = Variant.read(cmd).getData();
        ps.setByPropertyID(id, data);
      }
    }

    // The states reach the model in one call, only after all of them are read. A count of zero
    // passes an empty array.
    m_model.setPromotionStates(promotionStates);
  }

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
