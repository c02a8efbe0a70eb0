/*
 * Plays a mahjong session for the local player at seat 1. The table* methods queue numbered
 * commands through sendCommand. The server* callbacks update the analyzer and canvas and offer hu,
 * pong, gang or chow where allowed. nextGame replaces controller and analyzer each round, while
 * numGames, numDeals and dealer carry the rotation across rounds.
 */
package com.solmevo.client;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

import brinetor.tgjm.cn.LauncherMidlet;

import unnamed.MahjongCanvas;
import unnamed.RoundController;
import unnamed.Tile;
import unnamed.HandAnalyzer;
import unnamed.TileList;

/**
 * Game controller for one player at seat 1. It forwards table actions to the RoundController as
 * numbered commands and relays server callbacks to the HandAnalyzer logic and the MahjongCanvas.
 */
public class MahjongMidlet extends LauncherMidlet {

	public int whichCardsUse = 0;
	
	public boolean isUsePai = false;
    public Display display;
    public RoundController server;
    /**
     * numGames advances when a seat other than 0 and the dealer wins, and it feeds getWind;
     * numDeals counts rounds won by seat 0 or the dealer since the last rotation.
     */
    public int numGames = 0;
    public int numDeals = 0;
    public int dealer = 1;
    
 /**
  * Seven rows of four per-seat scores; init rebuilds this and initScores with the same values.
  */
 public int [][]totalScores={{5000,5000,5000,5000},{3000,3000,3000,3000},{4000,4000,4000,4000},{5000,5000,5000,5000},{6000,6000,6000,6000},{7000,7000,7000,7000},{8000,8000,8000,8000}};
 public int [][]initScores={{5000,5000,5000,5000},{3000,3000,3000,3000},{4000,4000,4000,4000},{5000,5000,5000,5000},{6000,6000,6000,6000},{7000,7000,7000,7000},{8000,8000,8000,8000}};
    public int []freeScores={5000,5000,5000,5000};

    public MahjongCanvas table;
    public HandAnalyzer mjLogic;
    private boolean myTurn;
    private boolean btnHu;
    boolean isStartApp;
    
	public static int pengType =0;

    public MahjongMidlet() {
        instance = this;
    }

    static MahjongMidlet instance;
    
    public TileList[] tableGetCards() {
        return server.handCards;
    }

    /**
     * Sends command 822 for seat 1 with only availablePlays[1] and [2], so the array needs at
     * least three entries; discardedTile is not read.
     */
    public void tableDoEat(Tile discardedTile, Tile[] availablePlays) {
        TileList tiles = new TileList();
        tiles.addElement(availablePlays[1]);
        tiles.addElement(availablePlays[2]);
        sendCommand(822, new Object[] { new Integer(1), tiles });
    }
    TileList[] tableGetFlowers() {
    	return server.flowerCards;
    }
    int getDoor()
    {
    	return server.roundWind;
    }
    /**
     * Saves the record store and packed identity first; a failure in saveRecord2 is swallowed so
     * the next round still starts.
     */
    public void newGame() {///////////////新游戏
        table.saveRecordStore();
        table.packIdentity();
			try {
				table.saveRecord2("SMS",1,table.recordBuffer);
			} catch (Exception e1) {
			}
        nextGame();
    }
    public int getWind() {
        // Advances every 4 games and cycles through 1..4: numGames 5 gives 5/4 = 1, 1 % 4 = 1,
        // wind 2; numGames 16 gives 4 % 4 = 0, wind 1.
        return numGames/4%4+1;
    }
    
    public void tableDoHu() {
        // fromPlayer ends as 1 plus the number of prevSeat steps from roundWind to seat 1, e.g. 1
        // when roundWind is already 1. The last argument tells getScores whether no tiles remain.
        int fromPlayer = 1;
        int w = server.roundWind;
        while (w != 1) {
            fromPlayer++;
            w = HandAnalyzer.prevSeat(w);
        }
        TileList result = mjLogic.getScores(getWind(), fromPlayer, numDeals, dealer, server.remainingTileCount() == 0);
        sendCommand(816, new Object[] { new Integer(1), result });
    }
    public void nextGame() {
        if (server != null) {
            server.release();
        }
        // The previous controller is released before a new one is made, and the analyzer is
        // replaced before dealTiles runs.
        server = new RoundController(this);///////////server会分配牌
        mjLogic = new HandAnalyzer();
        server.dealTiles();
        myTurn = true;
        table.softKeysVisible = true;
        table.resetFlags();
        // When seat 1 starts the round, the opening hand is checked for hu with no discard.
        // offerAction(0) offers the win.
        if(RoundController.currentSeat==1){
		 btnHu = mjLogic.evaluateDiscard(null);
		if (btnHu) table.offerAction(0);
        }
    }

    /**
     * Scales every score by 100 in place, so the caller's array is changed. Only seat 0's score is
     * doubled or halved, by unlock flag 3 and by playerWon with flags 6 and 7. Integer halving
     * truncates.
     */
    public void serverHuMJGame(int seat, boolean isSelfPick, TileList pickSuitedSeats, int[] score) {
         for (int i = 0; i < 4; i++) {
            // E.g. score[0] = 30 becomes 3000; with unlock flag 3 set and a win it is 6000, and
            // flags[6] set makes it 12000.
            score[i]*=100;
            if(i==0){

              if(table.unlockFlags[3]==1){
                if(table.playerWon)         score[0]*=2;
                else  score[0]/=2;
              }

              if(table.playerWon){
                if(table.flags[6]==1) score[0]*=2;
              }else{
                if(table.flags[7]==1) score[0]=score[0]/2;
              }
            }//if 0
          }//for
          // If seat is 0 or the dealer, the dealer stays and numDeals grows; otherwise numGames
          // advances, numDeals resets and the dealer moves to prevSeat(dealer).
          if ((seat!=0)&&(seat != dealer)) {
          	   numGames++;
           	   numDeals = 0;
           	   dealer = HandAnalyzer.prevSeat(dealer);
          }else {
           	numDeals++;
        }
        table.setRoundState(seat, isSelfPick, server.handCards, pickSuitedSeats, score);
    }
    public void serverPong(int seat, Tile t, TileList pongTiles) {
        mjLogic.addOtherMeld(seat, t, pongTiles);
        table.setSeatAction(seat,2);
        table.pauseBriefly();
    }
    public void tableDoGung(int fan) {
    	System.out.println("tableDoGung tableDoGung");
        // fan is 1-based, so fan 1 selects index 0 of the analyzer's gang types and tile sets.
        sendCommand(820, new Object[] { new Integer(1), new Integer(mjLogic.getGangType(fan - 1)), mjLogic.getGangTiles(fan - 1) });
    }
    public void serverOpenGung(int seat, Tile t, TileList tiles) {
        mjLogic.addSelfKong(seat, t, tiles);
        table.setSeatAction(seat,1);
        table.pauseBriefly();

   }
    public void serverAddToPong(int seat, TileList tiles) {
        mjLogic.extendMelds(seat, tiles);
        table.setSeatAction(seat, 1);
        table.pauseBriefly();
    }
     public void serverEat(int seat, Tile t, TileList eatTiles) {
        mjLogic.addSelfMeld(seat, t, eatTiles);
        table.setSeatAction(seat,3);
        table.pauseBriefly();
    }
     public void serverHideGung(int seat, TileList tiles) {
        mjLogic.addMeldFromHand(seat, tiles);
        table.setSeatAction(seat, 1);
        table.pauseBriefly();
    }
     public void tableDoPong(Tile lastPickedTile) {
     	sendCommand(818, new Object[] { new Integer(1), mjLogic.findMatchingCards() });
    }
    
    public void serverDeal(TileList cards, TileList flowerTiles) {
        mjLogic.flowers = flowerTiles.copy();
        mjLogic.hand = cards.copy();
        table.startRound(mjLogic);
    }
    /**
     * Flower tiles are not shown by onTileChosen and do not trigger seat 1's hu check.
     */
    public void serverPick(int seat, Tile lastPickedTile) {
        mjLogic.handleDiscard(seat, lastPickedTile);
        if (!lastPickedTile.isFlower()) table.onTileChosen(seat, lastPickedTile);
        if (seat == 1 && !lastPickedTile.isFlower()) {
            btnHu = mjLogic.evaluateDiscard(null);
            if (btnHu) table.offerAction(0);
        }
    }
    public void tablePlayedCard(Tile card) {
        myTurn = false;
        sendCommand(828, new Object[] { new Integer(1), card });
    }
    public void serverPlay() {
        // On seat 1's own turn a possible gang is offered with pengType 1; serverPlayedCard uses
        // pengType 2 for a gang on another seat's discard.
        if (mjLogic.findGangOptions()) {
			pengType =1;
			System.out.println("serverPlay checkForGung2");
            table.setGungCandidates(mjLogic.getResultCards());
        }
        table.beginPlayerTurn();
        myTurn = true;
    }
    
    public boolean serverPlayedCard(int seat, Tile card, boolean isSelfPick) {
        myTurn = false;
        boolean flag = false;
        // Each option the analyzer allows is offered, so several can be pending at once, and the
        // result is true if any was.
        if (seat != 1) {//1 seems to be mySelf
            btnHu = mjLogic.evaluateDiscard(card);
            if (btnHu) {
                table.offerAction(0);
                flag = true;
            }
            if (mjLogic.canPeng(card)) {
            	
                table.offerAction(2);
                flag = true;
            }
            
            System.out.println("serverPlayedCard1111 i="+seat);
            if (mjLogic.canGang(card)) {
            	pengType=2;
            	System.out.println("serverPlayedCard i="+seat);
                table.setGungCandidates(mjLogic.getResultCards());
                flag = true;
            }
            // Chow is offered only on a tile that was not self-picked, and only from the seat
            // whose prevSeat is 1.
            if (!isSelfPick && (HandAnalyzer.prevSeat(seat) == 1))
            {
                Tile[][] eatTiles = mjLogic.findChows(card);
                if ((eatTiles[0] != null) || (eatTiles[1] != null) || (eatTiles[2] != null)) {
                    table.setEatOptions(eatTiles);
                    flag = true;
                }

            }
        }
        // Runs for every seat, including seat 1, after the options are checked.
        mjLogic.playTile(seat, card);
        table.setSlotCard(seat, card);
        return flag;
    }
    public void tableNoAction() {
        // Command 508 is sent only when it is not seat 1's turn; startGungRound runs only if hu
        // was offered.
        if (!myTurn) sendCommand(508);
        if (btnHu) mjLogic.startGungRound();
    }
    private void sendCommand(int command) {
        sendCommand(command, null);
    }
    private void sendCommand(int command, Object[] params) {
        server.enqueueEvent(command, params);
    }
    public void init() {
    	// SplashScreen.run calls init and then STARTAPP on LauncherMidlet.midlet; init restores
    	// the counters, dealer and all three score tables to their starting values.
    	whichCardsUse = 0;
    	isUsePai = false;
    	
    	numGames = 0;
     	numDeals = 0;
     	dealer = 1;
     	
    	   totalScores=new int[][]{{5000,5000,5000,5000},{3000,3000,3000,3000},{4000,4000,4000,4000},{5000,5000,5000,5000},{6000,6000,6000,6000},{7000,7000,7000,7000},{8000,8000,8000,8000}};
    	   initScores=new int[][]{{5000,5000,5000,5000},{3000,3000,3000,3000},{4000,4000,4000,4000},{5000,5000,5000,5000},{6000,6000,6000,6000},{7000,7000,7000,7000},{8000,8000,8000,8000}};
    	   freeScores=new int[]{5000,5000,5000,5000};
    	   
    	   
    	instance = this;
    }
    protected void STARTAPP() {
        // The isStartApp guard makes later calls return at once, so the canvas is built only once;
        // Display is fetched on first use.
        if (isStartApp) return;
        isStartApp = true;
        if (display == null) {
            display = Display.getDisplay(this);
        }
        table = new MahjongCanvas(this);
        display.setCurrent(table);
    }
    protected void destroyApp(boolean arg0) {
        System.gc();
        notifyDestroyed();
    }

    protected void pauseApp() {
        // During the splash the table is not built yet.
        if (table != null) table.hideNotify();

    }
    public void exit() {
    	try {
    		
    		// Works through the static instance, which is then set to null; exceptions are only
    		// printed.
    		MahjongMidlet.instance.destroyApp(true);
    		MahjongMidlet.instance.notifyDestroyed();
    		MahjongMidlet.instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void gotoURL(String url) {
        try {
        	boolean platformRequest = platformRequest(url);
        	System.out.println(platformRequest);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
