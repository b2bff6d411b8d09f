/*
 * Runs an automated fight cycle across phases 198, 199 and 200, with a level filter. In each
 * runTick, when actionId differs from Settings.mode the bot defers to runStep. Otherwise it picks
 * a target whose phase and level match, may swap in a better ready action, approaches, and sends
 * the use and a group command. When no target turns up for over a second, isPhaseCleared and
 * stepFlags record which phases were emptied, and advancePhase rotates phase and actionId. Once
 * all three flags are set, the session stops.
 */
package app.bot;

final public class HangBot extends BotBase {
  /**
   * advancePhase keeps this in 198..200 after it starts at 199, so phase - 198 always indexes
   * stepFlags.
   */
  private int phase;
  /**
   * Targets must match this level; it starts at 0 and becomes 4 the first time the cycle returns
   * from phase 198 to 199.
   */
  private int level;
  /**
   * One flag per phase, set when that phase was found cleared; all three set ends the session.
   */
  private boolean[] stepFlags;

  public HangBot() {
    reset();
    actionId = 157;
    active = true;
    param = -2;
    phase = 199;
    level = 0;
    stepFlags = new boolean[3];
  }

  @Override
  public final void runTick() {
    if (isPaused()) {
      setPaused(true);
    } else if (actionId != Settings.mode) {
      runStep(actionId, param, x, y);
    } else {
      Player player = Player.getLocal();
      // single pass; break ends the tick early
      while (true) {
        if (!isBusy()) {
          Unit target = player.target;
          // The current target is dropped and searched again if it is gone, has type 0 or is not
          // ready, or if nothing was used for more than 5 s.
          if (target == null || target.type == 0 || !target.ready ||
              System.currentTimeMillis() - lastTime > 5000L) {
            target = findTarget();
            // No candidate for over 1 s while not idle means this phase is done for now: the flag
            // is marked only if no live unit of another type remains at all, and either way the
            // cycle moves on and the tick ends.
            if (target == null && System.currentTimeMillis() - lastTime > 1000L && !isIdle()) {
              if (isPhaseCleared()) {
                stepFlags[phase - 198] = true;
                if (stepFlags[0] && stepFlags[1] && stepFlags[2]) {
                  GameSession.stop();
                  break;
                }
              }
              advancePhase();
              break;
            }
          }
          // Ally assistance comes before attacking; if it acted, the rest of the tick is skipped.
          if (Player.automation && GameState.playerSlots.size() > 0 &&
              player.status.stage == 6 && player.energy > 0) {
            if (assistAlly(player)) break;
          }
          // A target left over from another phase or level is not attacked.
          if (currentAction != null && target != null && target.ready &&
              target.phase == phase && target.level == level) {
            ActionSlot action = currentAction;
            // findBetterAction may replace the current action only when it is ready and auto-use
            // is on.
            if (action.isReady() && Player.autoUse) {
              ActionSlot improved = findBetterAction(player, target);
              if (improved != null) action = improved;
            }
            // Kinds 1 and 3 have to be within rangeX and rangeY of the target, so approach is
            // called before the use is sent.
            if (action.ability.kind == 1 ||
                action.ability.kind == 3) {
              if (MathUtil.abs(player.x - target.x) > action.rangeX ||
                  MathUtil.abs(player.y - target.y) > action.rangeY) {
                approach(target);
              }
            }
            NetworkClient.instance().sendUse(action.ability.id);
            if (action.ability.kind == 2) {
              NetworkClient.instance().sendStop();
            } else {
              unitsToCommand.removeAllElements();
              otherUnits.removeAllElements();
              if (target != null) {
                unitsToCommand.addElement(target);
                // The group starts with the target and adds other units, not of type 0 or 1,
                // within 100 in x and 50 in y of it, until both lists together hold maxGroup
                // units; with maxGroup 3 that is the target plus at most two neighbours.
                for (int i = 0; i < GameState.units.size() &&
                     unitsToCommand.size() + otherUnits.size() < action.maxGroup; i++) {
                  Unit nearby = (Unit) GameState.units.elementAt(i);
                  if (nearby != null && nearby.type != 0 &&
                      nearby.type != 1 && !nearby.equals(target) &&
                      target.x - 100 <= nearby.x && nearby.x <= target.x + 100 &&
                      target.y - 50 <= nearby.y && nearby.y <= target.y + 50) {
                    unitsToCommand.addElement(nearby);
                  }
                }
              }
              NetworkClient.instance().sendCommand(unitsToCommand, otherUnits, 1);
            }
            // lastUsed and fired change only once delayMs has passed, so sends within the delay do
            // not restart the timer.
            if (System.currentTimeMillis() - action.lastUsed >= action.delayMs) {
              action.lastUsed = System.currentTimeMillis();
              action.fired = true;
              if (!GameSession.quiet) {
                player.activate(GameState.abilityDefs[action.ability.id], 0);
              }
            }
            // The 5 s and 1 s checks above measure from this time.
            lastTime = System.currentTimeMillis();
            if (action.ability.id == 15) {
              ThreadUtil.sleep(2000L);
            }
          }
        }
        break;
      }
      // Every break lands here, so each pass through this branch ends with finishTick(-1).
      finishTick(-1);
    }
  }

  /**
   * Returns the first unit in GameState.units order that is alive, not of type 0 or 1, and matches
   * phase and level; null if none.
   */
  private Unit findTarget() {
    for (int i = 0; i < GameState.units.size(); i++) {
      Unit candidate = (Unit) GameState.units.elementAt(i);
      if (candidate != null && candidate.hp > 0 &&
          candidate.type != 0 &&
          candidate.type != 1 &&
          candidate.phase == phase && candidate.level == level) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Only the first non-null kind-4 action is examined, since the break ends the search. If it is
   * not ready, the first other slot whose player has no energy is targeted: the view centres on
   * that player when they are over 50 away on either axis, then use and attack-target are sent
   * with pauses. Returns true only when it sent.
   */
  private boolean assistAlly(Player player) {
    for (int i = 0; i < player.actions.size(); i++) {
      ActionSlot slot = (ActionSlot) player.actions.elementAt(i);
      if (slot == null || slot.ability.kind != 4) continue;
      if (!slot.isReady()) {
        for (int j = 0; j < GameState.playerSlots.size(); j++) {
          PlayerSlot allySlot = (PlayerSlot) GameState.playerSlots.elementAt(j);
          if (allySlot.playerId != player.id && allySlot.player != null &&
              allySlot.player.energy <= 0) {
            Player ally = allySlot.player;
            if (Math.abs(player.x - ally.x) > 50 ||
                Math.abs(player.y - ally.y) > 50) {
              Player.centerView(ally.x, ally.y);
            }
            ThreadUtil.sleep(500L);
            NetworkClient.instance().sendUse(slot.ability.id);
            NetworkClient.instance().sendAttackTarget(allySlot.playerId);
            slot.lastUsed = System.currentTimeMillis();
            slot.fired = true;
            player.activate(GameState.abilityDefs[slot.ability.id], 0);
            ThreadUtil.sleep(1000L);
            return true;
          }
        }
      }
      break;
    }
    return false;
  }

  /**
   * Returns the first acceptable action after a 500 ms pause, or null. A slot qualifies within 300
   * ms of its delay: with delayMs 2000 it qualifies after 1700 ms.
   */
  private ActionSlot findBetterAction(Player player, Unit target) {
    for (int i = 0; i < player.actions.size(); i++) {
      ActionSlot slot = (ActionSlot) player.actions.elementAt(i);
      if (slot == null) continue;
      if (System.currentTimeMillis() - slot.lastUsed < slot.delayMs - 300L) continue;

      // Kind 2 is skipped for id 31 without allowSpecial, for id 15 when energy is at or above
      // lowEnergyPercent of max (300 of 1000 at 30), or while a matching effect has 2 s or more
      // left. Ids 67 to 72 pass only with no ability and allowCarrier.
      if (slot.ability.kind == 2) {
        if ((player.ability == null && Player.allowCarrier) ||
            slot.ability.id < 67 ||
            slot.ability.id > 72) {
          if (!Player.allowSpecial && slot.ability.id == 31) continue;
          if (slot.ability.id == 15 && player.energy >= player.maxEnergy * Player.lowEnergyPercent / 100) continue;

          int nowSec = (int) (System.currentTimeMillis() / 1000L);
          boolean coolingDown = false;
          for (int j = 0; j < player.abilities.size(); j++) {
            Ability cd = (Ability) player.abilities.elementAt(j);
            if (cd != null && (cd.definition.code == slot.ability.key ||
                (slot.ability.id == 58 && cd.definition.kind == 7)) &&
                cd.cooldown - (nowSec - cd.startTime) >= 2) {
              coolingDown = true;
              break;
            }
          }
          if (!coolingDown) {
            ThreadUtil.sleep(500L);
            return slot;
          }
        }
        continue;
      }

      // Kind 3 suits a level 0 target above half health, except id 4 without allowEnergy and low
      // energy. Otherwise only ids 7, 16, 25, 34 and 43 pass, never against a level 0 target below
      // half: 7 and 16 need no effect applied, 25 and 34 need effectReceptive, 43 needs
      // specialReceptive.
      if (slot.ability.kind == 3 &&
          target.level == 0 && target.hp > target.maxHp / 2) {
        if (slot.ability.id == 4 &&
            (!Player.allowEnergy || player.energy >= player.maxEnergy * Player.lowEnergyPercent / 100)) {
          continue;
        }
      } else if (slot.ability.id != 7 && slot.ability.id != 16 &&
          slot.ability.id != 25 && slot.ability.id != 34 && slot.ability.id != 43 ||
          target.level == 0 && target.hp < target.maxHp / 2 ||
          (slot.ability.id == 7 || slot.ability.id == 16) && target.effectApplied ||
          (slot.ability.id == 25 || slot.ability.id == 34) && !target.effectReceptive ||
          slot.ability.id == 43 && !target.specialReceptive) {
        continue;
      }
      ThreadUtil.sleep(500L);
      return slot;
    }
    return null;
  }

  /**
   * Ignores phase and level, so a phase counts as cleared only when no live unit other than types
   * 0 and 1 is left.
   */
  private boolean isPhaseCleared() {
    for (int i = 0; i < GameState.units.size(); i++) {
      Unit unit = (Unit) GameState.units.elementAt(i);
      if (unit != null && unit.hp > 0 && unit.type != 0 &&
          unit.type != 1) {
        return false;
      }
    }
    return true;
  }

  private void advancePhase() {
    // Cycles 199 to 200 to 198 and back, each with its own actionId; any other phase value is left
    // unchanged.
    switch (phase) {
      case 198:
        phase = 199;
        actionId = 157;
        if (level == 0) level = 4;
        break;
      case 199:
        phase = 200;
        actionId = 158;
        break;
      case 200:
        phase = 198;
        actionId = 159;
        break;
      default:
        break;
    }
  }

  @Override
  public final String toString() {
    return "Hang 9x Lvl " + level;
  }
}
