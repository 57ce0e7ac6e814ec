/*
 * Inflates item_lottery and binds its LinearLayout root plus two LinearLayout containers and six
 * TextViews: contest number, draw date, jackpot status, lottery type, lucky month and prize
 * amount. inflate checks the eight children one after another inside a labelled block. The first
 * absent one ends the block, and its ID is turned into a resource name for a NullPointerException,
 * so a binding is either complete or never returned. The constructor only stores references, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class LotteryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout typeHeader;

  @NonNull
  public final LinearLayout numbersContainer;

  @NonNull
  public final TextView contestNumber;

  @NonNull
  public final TextView drawDate;

  @NonNull
  public final TextView jackpotStatus;

  @NonNull
  public final TextView lotteryType;

  @NonNull
  public final TextView luckyMonth;

  @NonNull
  public final TextView prizeAmount;

  public LotteryItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout typeHeader,
      @NonNull LinearLayout numbersContainer, @NonNull TextView contestNumber,
      @NonNull TextView drawDate, @NonNull TextView jackpotStatus, @NonNull TextView lotteryType,
      @NonNull TextView luckyMonth, @NonNull TextView prizeAmount) {
    this.rootView = rootView;
    this.typeHeader = typeHeader;
    this.numbersContainer = numbersContainer;
    this.contestNumber = contestNumber;
    this.drawDate = drawDate;
    this.jackpotStatus = jackpotStatus;
    this.lotteryType = lotteryType;
    this.luckyMonth = luckyMonth;
    this.prizeAmount = prizeAmount;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // parent may be null; it is passed with attachToRoot false, so the root is never added to it
    // here and it only affects layout params.
    View rootView = inflater.inflate(LayoutIds.item_lottery, parent, false);
    int id;
    missingId: {
      // Order only matters for reporting: if several views are absent, the first in this sequence
      // is the one named in the exception.
      id = ResourceIds.ll_type_header;
      LinearLayout typeHeader = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (typeHeader == null) {
        break missingId;
      }

      id = ResourceIds.lottery_numbers_container;
      LinearLayout numbersContainer = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (numbersContainer == null) {
        break missingId;
      }

      id = ResourceIds.tv_contest_number;
      TextView contestNumber = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (contestNumber == null) {
        break missingId;
      }

      id = ResourceIds.tv_draw_date;
      TextView drawDate = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (drawDate == null) {
        break missingId;
      }

      id = ResourceIds.tv_jackpot_status;
      TextView jackpotStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (jackpotStatus == null) {
        break missingId;
      }

      id = ResourceIds.tv_lottery_type;
      TextView lotteryType = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (lotteryType == null) {
        break missingId;
      }

      id = ResourceIds.tv_lucky_month;
      TextView luckyMonth = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (luckyMonth == null) {
        break missingId;
      }

      // Last check; reaching the return means all eight lookups found a view.
      id = ResourceIds.tv_prize_amount;
      TextView prizeAmount = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (prizeAmount == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so item_lottery's top-level element must be a
      // LinearLayout or this line throws ClassCastException.
      return new LotteryItemBinding((LinearLayout) rootView, typeHeader, numbersContainer,
          contestNumber, drawDate, jackpotStatus, lotteryType, luckyMonth, prizeAmount);
    }
    // For example, a layout lacking tv_draw_date passes the first three checks, breaks at the
    // fourth with id = ResourceIds.tv_draw_date, and reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
