/*
 * Scores a winning mahjong hand by building lists of fan entries, each a Hashtable with a name and
 * a point value. Draws, chows, pongs, kongs and discards update the concealed hand and the
 * claimed-meld lists as play goes on. checkSpecialWin sets specialHand when the tiles form one of
 * two special shapes. calculateFans then adds fans for the whole hand and, unless a special shape
 * was found, splits the tiles into one pair plus pongs and chows. searchWinning tries every split
 * and calls evaluateFans on each complete one, which keeps the highest-scoring set in bestResult.
 * The split search shares state through pairTile, triplets, pongStack, chowStack, results and the
 * static scoreCodes list.
 */
package unnamed;

import java.util.Hashtable;

public class MahjongScorer {
    /**
     * Concealed tiles. The constructor does not create this list, so it must be assigned before
     * addDrawnTile, onDiscard or calculateFans run.
     */
    public TileList hand;
    public TileList flowers;
    public TileList claimedTiles;
    /**
     * Filled only by addMeld and read only by canAddToPongs. addKong feeds claimedTiles but not
     * this list.
     */
    protected TileList meldTiles;   // claimed pongs
    /**
     * One tile per claimed chow, the one with the lowest sortKey as chosen in recordChow.
     */
    public TileList chowMelds;
    /**
     * Indexes 0 to 2 flag the three suited kinds and index 3 flags any higher kind; calculateFans
     * recomputes it.
     */
    private boolean[] suitPresent;
    private int turnCount;
    protected Tile winTile;
    protected int lastPlayerSeat;
    protected Tile lastPlayed;
    protected boolean isDealer;
    protected boolean isSelfDrawn;
    /**
     * This class only ever sets it to 1 or 2, in checkSpecialWin, so that method must run before
     * calculateFans.
     */
    public int specialHand = 0;      // 1: seven pairs, 2: thirteen orphans
    /**
     * First tile of each higher-kind group in the hand that is not a pair, filled by calculateFans
     * and counted as a pong.
     */
    private TileList triplets;
    private Tile pairTile;
    /**
     * Recursion stack for searchWinning: each entry is the first tile of a pong chosen on the
     * current path.
     */
    private TileList pongStack;
    /**
     * Same as pongStack, but for chows chosen on the current path.
     */
    private TileList chowStack;
    /**
     * Highest-scoring fan list found over all splits, replaced by evaluateFans only when a later
     * split scores strictly more.
     */
    private TileList bestResult;
    protected boolean handChanged;
    /**
     * One tile per concealed kong, added by addKongMeld.
     */
    private TileList kongTiles;
    protected TileList spareTiles;
    public int mySeat;
    /**
     * Fan list being built. evaluateFans swaps in a fresh list and then restores this one.
     */
    private TileList results;
    /**
     * Static, so all instances share one list; calculateFans replaces it on every call.
     */
    static TileList scoreCodes;

    // Fan points, indexed like fanNames
    private final int[] fanPoints = { 1, 1, 3, 2, 1, 2, 8, 8, 6, 6,
            10, 12, 24, 24, 12, 24, 1, 12, 24, 1, 1, 1, 4, 1, 1, 1, 2, 4, 6, 4,
            6, 8, 8, 6, 6, 8, 8, 8, 8, 24, 1 };

    /**
     * Index-matched with fanPoints (41 entries each); addFan reads both arrays with the same
     * index.
     */
    private final String[] fanNames = { "庄家", "抢杠", "门清自摸", "门清", "自摸", "断么九", "杠上开花", "海底捞月",
            "全求人", "混一色", "清一色", "字一色", "天胡", "天听", "小四喜", "大四喜", "风", "小三元", "大三元", "红中",
            "青发", "白板", "花一色", "花", "花", "一杯口", "二杯口", "混老头", "清老头", "混全带么", "纯全带么",
            "三色同顺", "三色同刻", "一条龙", "三暗刻", "四暗刻", "五暗刻", "碰碰胡", "七小对", "十三幺", "小平胡" };

    // Removes up to two tiles of the given value
    private TileList removeMatchingValue( TileList cards, int val ) {
        // Builds a new list and leaves the input untouched. Only the first two tiles of rank val
        // are skipped, in any kind. Example: ranks [1,1,1,2] with val 1 gives [1,2].
        TileList returnCards = new TileList();
        int removed = 0;

        for( int i = 0; i < cards.size(); i++ ) {
            Tile card = (Tile )cards.elementAt( i );
            // Once two tiles are dropped, later tiles of the same rank are kept.
            if( ((removed >= 2) || (card.rank != val) ) )
                returnCards.addElement( card );
            else
                removed++;
        }
        return( returnCards );
    }

    protected boolean canAddToPongs( Tile tile ) {
    	// Returns true when the tile is the same tile as one already claimed through addMeld.
    	System.out.println("canAddToPong pongs1="+this.meldTiles.size());
        for( int i = 0; i < meldTiles.size(); i++ ){
        	Tile tt = (Tile) meldTiles.elementAt( i );
        	
			if( tile.sameTile( tt ) )
				return( true );
            
        }
        return( false );
    }
    
    protected void removeTile( Tile tile ) {
        hand.removeElement( tile );
    }

    // Return the tiles of the list that are of the same kind as compareTile
    protected TileList tilesMatching( TileList hand, Tile compareTile ) {
        TileList returnCards = new TileList();
        for( int i = 0; i < hand.size(); i++ ) {
            Tile t = (Tile)hand.elementAt( i );
            if( t.sameKind( compareTile ) )
                returnCards.addElement( t );
        }
        return( returnCards );
    }
    /* ----------------------------------------------------------------------------------------*/
    protected static Tile findTileByValue( TileList tiles, int suit, int val ) {
        // Out-of-range values return null, so findChows can ask for value-2 or value+2 at the ends
        // of a suit without its own bounds checks.
        if( (val < 1) || (val >9) )
            return( null );

        for( int i = 0; i < tiles.size(); i++ ) {
            Tile t = (Tile)tiles.elementAt( i );
            if( (t.suit == suit) && (t.rank == val) )
                return( t );
        }
        return( null );    // no tile exists that fits criteria
    }
    /* ----------------------------------------------------------------------------------------*/
    protected Tile findTile( int suit, int val ) {
        return( findTileByValue( hand, suit, val ) );
    }
    /* ----------------------------------------------------------------------------------------*/
    private Tile minSortKey(Tile t1, Tile t2, Tile t3) {
        // On equal sortKey the earlier argument wins.
        Tile minTile = t1;
        if( t2.sortKey < minTile.sortKey )
            minTile = t2;
        if( t3.sortKey < minTile.sortKey )
            minTile = t3;
        return( minTile );
    }
   
    /**
     * Splits the hand into ten kind groups and decides whether it is a winning hand, trying the
     * two special shapes first and then the general one-pair-plus-sets shape. specialHand is set
     * only when a special shape matches.
     */
    protected boolean checkSpecialWin(TileList mjHand,Tile card) {
    	TileList tArray[] = splitBySuit(mjHand);
    	// Special shapes are only tried when there are more than 13 tiles.
    	if( mjHand.size() > 13 ){
    		boolean allEven=true;
    		for(int i=0;i<10;i++){
    			if(tArray[i].size()%2!=0){
    				allEven=false;
    				break;
    			}
    		}
    		if(allEven){
        		boolean s=true;
        		// Only the three suited groups need canFormPairs; a higher-kind group holds a
        		// single kind, so an even size already means pairs. Four identical tiles count as
        		// two pairs.
        		for(int i=0;i<3;i++){
        			s&=canFormPairs(tArray[i]);
        			if(!s)
        				break;
        		}
        		if(s){
        			specialHand = 1;
        			return(s);
        		}
    		}
    		//检查十三幺
    		boolean isQualified=true;
    		// j marks the one group allowed one extra tile: 3 for a suited group, 2 for a higher
    		// kind. Every other group must hold exactly 2 or 1.
    		int j=-1;
    		for(int i=0;i<10;i++){
    			int m=0;
    			if(i<3)
    				m=2;
    			else	
    				m=1;
    			if(j>-1){
    				if(tArray[i].size()!=m){
    					isQualified=false;
    					break;
    				}
    			}else{
    				if(tArray[i].size()==m+1)
    					j=i;
    				else if(tArray[i].size()==m){
    					continue;
    				}else{
    					isQualified=false;
    					break;
    				}	
    			}
    		}
    		if(isQualified){
    			boolean s=true;
    			for(int i=0;i<10;i++){
    				if( j == i ){
    	    			if(i<3){
    	    				// These checks read fixed positions, so they assume each group is in
    	    				// ascending rank order.
    	    				if((((Tile)tArray[i].elementAt(0)).rank!=1)||(((Tile)tArray[i].elementAt(1)).rank!=1)||(((Tile)tArray[i].elementAt(2)).rank!=9)){
    	    					s=false;
    	    					break;
    	    				}
    	    			}else if(tArray[i].size()!=2){
    	    				s=false;
    	    				break;
    	    			}
    				}else if(i<3){//数牌
    					if((((Tile)tArray[i].elementAt(0)).rank!=1)||(((Tile)tArray[i].elementAt(1)).rank!=9)){
    						s=false;
    						break;
    					}
    				}else{//字
    					if(tArray[i].size()!=1){
    						s=false;
    						break;
    					}
    				}
    					
    			}
    			if(s){
        			specialHand = 2;
        			return(s);
        		}
    		}
    	
    	}
    	
    	// General shape: every group size must be a multiple of 3 except exactly one, whose size
    	// leaves remainder 2 and holds the pair. Example: sizes 5,3,3,0 pass; 4 or two groups of 5
    	// fail.
    	int nPair=0;  //记录可做将的牌（即含有2或5，8张的花色）
    	for(int i=0;i<10;i++)
    		if(tArray[i].size()%3==2){
    			if(++nPair>1)
    				return(false);
    		}
    		else if(tArray[i].size()%3!=0)
    				return(false);
    	if(nPair==0)
    		return(false);
    	else{
    		boolean s=true;
			for(int i=0;i<3;i++){
    			// Higher-kind groups are not checked further; only the suited groups are split
    			// into a pair and melds.
    			s&=canFormWinWithPair(tArray[i]);
    			if(!s)
    				break;
    		}
    		return(s);    	
    	}
    }
    
/*----------------------------------------------------------------------------------------------*/


    private boolean isQualifiedWin( TileList orphans , TileList pongs ) {
        // The pair must be an honor or a terminal, every chow must start at 1 or 7, and every
        // pong must be of terminals or honors.
        if( !pairTile.isHonor() && !pairTile.isTerminal() )
            return( false );// pair is neither honor nor terminal
        // pairTile must already be set by calculateFans, because evaluateFans calls this for each
        // split.
        for( int i = 0; i < orphans.size(); i++ ) {
            Tile t = (Tile)orphans.elementAt( i );
            if( (t.rank != 1) && (t.rank != 7) )
                return( false );
        }
        for( int i = 0; i < pongs.size(); i++ ) {
            Tile t = (Tile)pongs.elementAt( i );
            if( !t.isTerminal() && !t.isHonor() )
                return( false );
        }

        return( true );
    }
/*----------------------------------------------------------------------------------------------
    //check all winning combinations
/*----------------------------------------------------------------------------------------------*/
    private boolean searchWinning(TileList m1,TileList m2,TileList m3){
        boolean match=false;
        if( (m1.size()+m2.size()+m3.size()) == 0 ){
        	evaluateFans();
        	return true;
        }
        match=false;
        // A group whose size is not a multiple of 3 cannot be split into sets, so that branch
        // stops here.
        if(( ( m1.size() % 3 == 0)&&(m2.size() % 3 == 0)&&( m3.size() % 3 == 0) )){
            TileList remainingTiles;
            boolean matchPong=false,matchChow=false;
            // Both the pong and the chow branch always run, rather than stopping at the first
            // match. Every split therefore reaches evaluateFans. Example: ranks
            // [1,1,1,2,2,2,3,3,3] are scored once as three pongs and once as three chows.
            if( m1.size() > 0 ){
                remainingTiles = removePong( m1 );
                // removePong leaves a size that is not a multiple of 3 when fewer than three
                // identical tiles lead, so this test rejects a partial pong.
                if( remainingTiles.size() % 3 == 0 ){
                    pongStack.addElement( m1.firstElement() );
                    matchPong = searchWinning( remainingTiles , m2 ,m3);
                    // Pop after returning so the stack again describes only the sets on the path
                    // above this call.
                    pongStack.removeElement( pongStack.lastElement() );
                }
                remainingTiles = removeSequence( m1 );
                if( remainingTiles.size() % 3 == 0 ){
                    chowStack.addElement( m1.firstElement() );
                    matchChow = searchWinning( remainingTiles , m2 ,m3);
                    chowStack.removeElementAt( chowStack.size()-1 );
                    
                }
            }else if( m2.size() > 0 ){
                remainingTiles = removePong( m2 );
                if( remainingTiles.size() % 3 == 0 ){
                    pongStack.addElement( m2.firstElement() );
                    matchPong = searchWinning( m1 , remainingTiles ,m3);
                    pongStack.removeElement( pongStack.lastElement() );
                }
                remainingTiles = removeSequence( m2 );
                if( remainingTiles.size() % 3 == 0 ){
                    chowStack.addElement( m2.firstElement() );
                    matchChow = searchWinning( m1 , remainingTiles ,m3);
                    chowStack.removeElementAt( chowStack.size()-1 );
                    
                }
            }else if( m3.size() > 0 ){
                remainingTiles = removePong( m3 );
                if( remainingTiles.size() % 3 == 0 ){
                    pongStack.addElement( m3.firstElement() );
                    matchPong = searchWinning( m1 , m2 ,remainingTiles);
                    pongStack.removeElement( pongStack.lastElement() );
                }
                remainingTiles = removeSequence( m3 );
                if( remainingTiles.size() % 3 == 0 ){
                    chowStack.addElement( m3.firstElement() );
                    matchChow = searchWinning( m1 , m2 ,remainingTiles);
                    chowStack.removeElementAt( chowStack.size()-1 );                    
                }
            }

            match=matchPong||matchChow;                    
        }
        return(match);
    }
/*----------------------------------------------------------------------------------------------*/

    
    
    boolean canFormSets( TileList tiles ){
        // Succeeds only if chows taken from the front use up every tile; pongs are never tried. An
        // empty list returns true.
        boolean match = false;
        TileList remainingTiles;
        
        if( tiles.size() == 0 )
            return( true );

        remainingTiles = removeSequence( tiles );
        if( remainingTiles.size() % 3 == 0 )
            match = canFormSets( remainingTiles );
        return( match );
    }

/*----------------------------------------------------------------------------------------------*/
    protected void onDiscard( Tile tile ) {
        // Marks the hand as changed and counts the turn before the tile leaves the hand.
        handChanged = true;
        turnCount++;
        hand.removeElement( tile );
    }

    // Scores one complete arrangement of the hand and keeps it if it beats the best so far
    private void evaluateFans(){
    	// Builds this split's fans in a fresh list. The outer list is restored at the end, so the
    	// general fans from calculateFans are kept apart from the per-split fans.
    	TileList temp=results;
    	results=new TileList();
    	
    	// Pongs here are claimed tiles, honor triplets, concealed pongs pushed on pongStack,
    	// and kongs. Each is represented by one tile.
    	TileList pongsStolen = this.claimedTiles.copy().appendAll( this.triplets ).appendAll(pongStack).appendAll(this.kongTiles);
    	// Each chow is represented by its first tile, from the current split and from claimed
    	// chows.
    	TileList chowsStolen = this.chowStack.copy().appendAll(this.chowMelds);
    	int pongCounts[]=countBySuitIndex(pongsStolen);
    	int chowCounts[]=countBySuitIndex(chowsStolen);
    	// Counts tile ids that start at least two chows. Example: two chows both starting at the
    	// same tile give 1, which scores fan 25.
    	int identicalChowKinds=countPairKinds(chowCounts);
    	if(identicalChowKinds==1)
    		addFan(25);
    	else if(identicalChowKinds==2)
    		addFan(26);

    	// When no chows exist, the choice between 27 and 28 depends on whether any higher-kind
    	// tile is in the whole hand; the same test picks between 29 and 30 when chows exist.
    	if( isQualifiedWin( chowsStolen , pongsStolen) ) {
    	    if( chowsStolen.size() == 0 ){
    	    	if(this.suitPresent[3])
    	    		addFan(27);
    	    	else
    	    		addFan(28);
    	    }else{
    	    	if(this.suitPresent[3])
    	    		addFan(29);
    	    	else
    	    		addFan(30);
    	    }
    	}

    	// Run on chow starts this means the same starting rank in all three suits; run on pong
    	// tiles, the same pong rank in all three suits.
    	if(hasSequenceAcrossSuits(chowCounts))
    		addFan(31);
    	if(hasSequenceAcrossSuits(pongCounts))
    		addFan(32);
    	if(hasFullSuitRun(chowCounts)){
    		addFan(33);
    		scoreCodes.addElement("5");
    	}

		// concealed pongs; one completed by the win tile only counts if the win tile also fits a sequence
		int n=this.triplets.size()+this.pongStack.size()+this.kongTiles.size();
		// The count drops by one when the win tile is not the pair, then goes back up if the win
		// tile lies inside a chow of this split. Example: a chow starting at tile id 3 covers ids
		// 3 to 5, so win tile id 5 restores the count.
		if(this.winTile!=null && this.pairTile.tileId!=this.winTile.tileId){
			n--;
			for(int i=0;i<this.chowStack.size();i++){
				Tile tt=(Tile)this.chowStack.elementAt(i);
				if(( this.winTile.tileId >= tt.tileId )&&(this.winTile.tileId < (tt.tileId + 3))){
					n++;
					break;
				}
			}
		}
        // Only counts of 3, 4 or 5 score; any other count adds nothing.
        switch(n){
        case 3: addFan(34);
        	break;
        case 4: addFan(35);
        	scoreCodes.addElement("3");
        	break;
        case 5: addFan(36);
        	break;
        default: break;
        }	

    	// No chows at all in this split, claimed or concealed.
    	if(chowsStolen.size()==0){
    		addFan(37);
    		scoreCodes.addElement("11");    		
    	}
    	
    	// Strict comparison: on a tie the earlier split stays. A split scoring 0 never replaces an
    	// empty bestResult.
    	if(sumScores(results)>sumScores(bestResult)){
    		bestResult=results;
    	}
        // Restores the caller's list so later fans from calculateFans do not land in this split's
        // list.
        results = temp;
        
    }
    
    private void removeTiles( TileList tiles ) {
        hand.subtract( tiles );
    }

    /**
     * Flowers go to their own list, never into the hand, but lastPlayed is set in both cases.
     */
    protected void addDrawnTile( Tile tile ) {
        if( tile.isFlower() )
            flowers.addElement( tile );
        else {
            hand.addElement( tile );
        }
        lastPlayed = tile;
    }

    // Chow is adding the discard to a hand with the two cards which make a triplestack
    protected void recordChow( Tile card, TileList hiddenCards ) {
        // The claimed tile itself is not added to the hand; only its marker tile is stored and the
        // two hidden tiles are removed.
        Tile minTile = minSortKey( card, (Tile)hiddenCards.firstElement(), 
                                   (Tile)hiddenCards.elementAt(1) );
        chowMelds.addElement( minTile );
        removeTiles( hiddenCards );
    }
    /**
     * The claimed tile goes into both claimedTiles and meldTiles, so canAddToPongs can later match
     * it.
     */
    protected void addMeld(Tile card, TileList hiddenCards) {
    	System.out.println("mjPong mjPong MJhand");
        claimedTiles.addElement( card );
        meldTiles.addElement( card );
        removeTiles( hiddenCards );
    }
 
    /**
     * Unlike addKongMeld, the claimed tile is recorded in claimedTiles, so it later counts as a
     * claimed pong.
     */
    protected void addKong( Tile card, TileList hiddenCards ) {
        handChanged = true;
        claimedTiles.addElement( card );
        turnCount++;
        removeTiles(hiddenCards);
    }
    
    /**
     * The first hidden tile stands for the kong in kongTiles, and all the given tiles leave the
     * hand.
     */
    protected void addKongMeld( TileList hiddenCards ) {
        handChanged = true;
        turnCount++;
        kongTiles.addElement( hiddenCards.firstElement() );
        removeTiles(hiddenCards);
    }
/*----------------------------------------------------------------------------------------------
	Returns a list of hand scores as a vector of fan Hashtables
/*----------------------------------------------------------------------------------------------*/
    public TileList calculateFans( int seatWind, int roundWind, int dealerCount, 
    							boolean isDealer,boolean isSnatchedKong,
			   					boolean isSelfDrawn, boolean iHeaven, boolean iEarth ) {
    	
    	// Clears the state of any earlier call so stacks and the best split start empty.
    	triplets.removeAllElements();
        pongStack.removeAllElements();
        chowStack.removeAllElements();
        bestResult.removeAllElements();
        results = new TileList();
        MahjongScorer.scoreCodes=null;
    	// Replaces the shared static list, so codes from an earlier call on any instance are
    	// dropped.
    	scoreCodes = new TileList();
    	
    	// On a claimed win the win tile is not yet in the hand; it is added before sorting so the
    	// split search sees all the tiles.
    	if(!isSelfDrawn)
    		HandAnalyzer.insertSorted( hand, winTile );
    	HandAnalyzer.sortTiles( hand );
    	if(isDealer){
    		addFan(0);
	    	if(dealerCount>0){
	    		// Extra fan worth 2 per count. Example: dealerCount 2 adds an entry worth 4
	    		// points.
	    		results.addElement( createFan(("连庄"+dealerCount), 2*dealerCount) );
	    		if(dealerCount>=3){
	    			scoreCodes.addElement("10");
	    		}    		
	    	}
    	}
  
    	// Concealed kongs in kongTiles do not count as claimed here.
    	if(this.claimedTiles.size()+this.chowMelds.size()==0){
    		if(isSelfDrawn)
        		addFan(2);
    		else
    			addFan(3);
    			
    	}
    	else{
    		if(isSelfDrawn){
    			addFan(4);
    			scoreCodes.addElement("7");
    		}
    		
    	}

    	// Each meld is represented by one tile, which is enough for testing which kinds are
    	// present.
    	TileList fullHandPongs = this.hand.copy().appendAll(this.claimedTiles).appendAll(this.chowMelds).appendAll(this.kongTiles);
    	
    	suitPresent = suitsPresent(fullHandPongs);
        // Counts only the three suited kinds. One suited kind scores fan 9 with higher-kind tiles
        // or fan 10 without; zero suited kinds score fan 11.
        int suitCount = countSuitsHeld();
        if( suitCount == 1 ) {
            if( suitPresent[3] ){
            	addFan(9);
            	scoreCodes.addElement("2");
            }
            else{
            	addFan(10);
            	scoreCodes.addElement("8");            	
            }     
        }    		
        if( suitCount == 0 ){
            addFan(11);
        }
        
        if(iHeaven)
            addFan(12);
        
        // Special shapes return early, so no split search runs and bestResult is not appended.
        if( specialHand == 1 ) {
            addFan(38);
            scoreCodes.addElement("4");
            return( results );
        } 
    	if( specialHand == 2 ) {
            addFan(39);
            scoreCodes.addElement("0");
            return( results );
        }
    	TileList tArray[] = splitBySuit(this.hand);
    	// Requires no claimed pongs or concealed kongs and a hand that isWinningHand can split
    	// into one pair and chows only.
    	if(this.claimedTiles.size()==0&&this.kongTiles.size()==0&&isWinningHand(tArray)){
    		addFan(40);
    		scoreCodes.addElement("9");
    	}
    	
        int pairIndex=0,honorPoints;
        // Groups 3 to 9 are the higher kinds. A group of exactly 2 becomes the pair; if several
        // do, the last one wins. Any other non-empty group is taken as a concealed triplet.
        for( int i = 3; i < 10; i++ ) {
            if( tArray[i].size() == 2 ) {
                pairIndex = i;
                pairTile = (Tile)tArray[i].firstElement();
            }else{
            	if(tArray[i].size()>0)
            		this.triplets.addElement(tArray[i].firstElement());
            }
        }

        TileList chinesePongs = this.claimedTiles.copy().appendAll( this.kongTiles ).appendAll(this.triplets);

        // Tiles of kind 4 with rank below 5 count 1 each in the hand and 3 each in claimedTiles or
        // kongTiles. Example: three triplets plus a pair in the hand give 9+2 = 11, scoring fan
        // 14; four triplets give 12, scoring fan 15.
        honorPoints = countWindKongs( this.hand , this.claimedTiles, this.kongTiles);
		if(honorPoints==11)
			addFan(14);
		else if(honorPoints==12){
			addFan(15);
			scoreCodes.addElement("1");
		}
        else{
        	String windNames[]={"东","南","西","北"};
        	String str;
        	Hashtable windFan;

        	// seatWind and roundWind are compared with ranks of kind 4 tiles.
        	boolean hasSeatWind=containsTile( chinesePongs, 4, seatWind );
        	boolean hasRoundWind=containsTile( chinesePongs, 4, roundWind );
        	if( hasSeatWind ){ // Wind tile matches your player's seat wind
        		// seatWind and roundWind are used as 1 to 4 to index windNames.
        		str=windNames[seatWind-1];	
	    		// When seat and round values match, one entry worth 2 is added instead of two
	    		// entries worth 1.
	    		if(seatWind==roundWind){//both round & seat winds
            		str+="风"+str;
	            	windFan = createFan(str, 2);
	            	results.addElement( windFan );
    			}    	
	        	else{
	        		str+="风";
	            	windFan = createFan(str, 1);	
	                results.addElement( windFan );
	                if(hasRoundWind ){
	        			str=windNames[roundWind-1];	
	            		str+="风";
	                	windFan = createFan(str, 1);	
	                	results.addElement( windFan );
	        		}  
	        	}
        	}
        	else if( hasRoundWind ){
        		str=windNames[roundWind-1];	
        		str+="风";
            	windFan = createFan(str, 1);	
            	results.addElement( windFan );	
        	}  		
    	}
        
        
        // Same counting as above, but for kind 4 ranks 5 and up: 8 scores fan 17, 9 scores fan 18,
        // otherwise each of ranks 5, 6 and 7 held as a pong scores its own fan.
        honorPoints = countBonusTiles(this.hand, this.claimedTiles, this.kongTiles);
		if(honorPoints==8)
			addFan(17);
		else if(honorPoints==9){
			addFan(18);
			scoreCodes.addElement("6");
		}
        else{
        	if( containsTile( chinesePongs, 4, 5 ) )
        		addFan(19);
        	if( containsTile( chinesePongs, 4, 6 ) )
        		addFan(20);        	
        	if( containsTile( chinesePongs, 4, 7 ) )
        		addFan(21);        	
        }            
        
        // pairIndex stays 0 only when no higher-kind group holds a pair, since those groups start
        // at index 3, so the pair must come from a suited group.
        if( pairIndex == 0 ) {
        	int n;
        	for( int i = 0; i < 3; i++ ) {       		
                n=tArray[i].size();
                if(n % 3 == 2){//find suit to make pair
                	TileList t;
                	t=tArray[i];
	                int val = 1;
	                for( ; val <= 9; val++ ) {
	                	// Tries each rank as the pair. Only a rank held at least twice leaves a
	                	// size that is a multiple of 3. Example: ranks [2,2,3,4,5] with val 2
	                	// leave [3,4,5].
	                	tArray[i]=this.removeMatchingValue( tArray[i], val );
	                	n=tArray[i].size();
	                	if(n%3==0){//found pair
	                		// Reads from the saved group t, because tArray[i] already lacks the
	                		// pair. The suit is taken as the group index plus 1.
	                		pairTile=findTileByValue(t,i+1,val);
	                		this.searchWinning(tArray[0],tArray[1],tArray[2]);               		
	                	}
	                	// Clears the stacks and restores the group so the next rank starts from
	                	// the full suit.
	                	chowStack.removeAllElements();
	                    pongStack.removeAllElements();
		                tArray[i]=t;
	                }
	                // Only the first suited group with remainder 2 is tried, since only one can
	                // hold the pair.
	                break;
                }
            }        
        }
        else
        	this.searchWinning(tArray[0],tArray[1],tArray[2]);        		
        // General fans come first, followed by the best split's fans.
        results.appendAll(bestResult);
        return( results );
    }


    /**
     * Despite the parameter names, calculateFans passes claimedTiles and kongTiles here, each
     * entry counting as three tiles.
     */
    private int countBonusTiles( TileList cards , TileList pongsStolen, TileList chowsStolen ){
        int count = 0;

        count += countDragonKongs( pongsStolen );
        count += countDragonKongs( chowsStolen );

        for( int i = 0; i < cards.size(); i++ ) {
            Tile t = (Tile)cards.elementAt( i );
            if( (t.suit == 4) && (t.rank >= 5) )
                count++;
        }
        return( count );
    }

    private int countPairKinds( int[] tArray ){
        int count = 0;
        int i;

        // Tile ids 0 to 26 are the suited range filled by countBySuitIndex.
        for( i = 0; i < 27; i++ )
            if( tArray[i] >= 2 )
                count++;
        return( count );
    }

    /**
     * fanIndex must be within 0 to 40, the shared length of fanNames and fanPoints.
     */
    private void addFan( int fanIndex ) {
        results.addElement( createFan( fanNames[fanIndex], fanPoints[fanIndex] ) );
    }
/*----------------------------------------------------------------------------------------------*/
    boolean isWinningHand( TileList[] cl ) {
        // match is never changed, so the result is true unless a group fails.
        boolean match = true;
        for( int i = 0; i < 10; i++ ) {
            if( cl[i].size() % 3 == 2 ) {
                TileList list = new TileList();
                // Stops at the first rank held at least twice. If none is, list holds the group
                // minus one tile of rank 9 or the whole group, and canFormSets then fails on the
                // size.
                for( int val = 1; val <= 9; val++ ) {
                    list = removeMatchingValue( cl[i], val );
                    if( list.size() % 3 == 0 )
                        break;
                }
                // Only chows are accepted, so a higher-kind group of three identical tiles fails:
                // removeSequence drops one tile and leaves two.
                if( !canFormSets( list ) )
                	return( false );
            }else
            	if( !canFormSets( cl[i] ))
            		return( false );
            
         }
        return( match );
    }
/*----------------------------------------------------------------------------------------------*/

    private boolean canFormPairs( TileList pongs ){
        // Strips a pair from the front each time. A lone leading tile leaves an odd remainder and
        // returns false, so identical tiles must be adjacent.
        boolean match = false;
        TileList remainder;

        if( pongs.size() == 0 )
            return( true );
        remainder = removePair( pongs );
        if( remainder.size() % 2 == 0 )
            return( canFormPairs( remainder ) );
        return( match );
    }
/*----------------------------------------------------------------------------------------------*/
    
    private boolean canFormMelds( TileList hCards ){
        // Unlike searchWinning, this stops at the first way that works: it tries a pong first and
        // a chow only if that fails.
        boolean match = false;
        TileList hCardsRemainder;

        if( hCards.size() == 0 )
            return( true );
        hCardsRemainder = removePong( hCards );
        if( hCardsRemainder.size() % 3 == 0 ){
            match = canFormMelds( hCardsRemainder );
        }
        if( !match ){
            hCardsRemainder = removeSequence( hCards );
            if( hCardsRemainder.size() % 3 == 0 )
                match = canFormMelds( hCardsRemainder );
        }
        return( match );
    }

    // Tries each value as the pair when the suit holds one, then checks the rest form melds
    private boolean canFormWinWithPair( TileList tiles ){
        // With remainder 2 the pair is tried at every rank; with remainder 0 the group must be all
        // melds; any other size falls to canFormMelds and fails.
        if( tiles.size() % 3 == 2 ){
            for( int val = 1; val <= 9; val++ ) {
                TileList list = removeMatchingValue( tiles, val );
                if( (list.size() % 3 == 0) && canFormMelds( list ) )
                    return( true );
            }
            return( false );
        }
        return( canFormMelds( tiles ) );
    }


    /**
     * Works on a copy. It removes the first tile and, if the next tile is the same, that one too;
     * the input must be non-empty.
     */
    protected static TileList removePair( TileList c ){
        TileList list = c.copy();
        Tile t = (Tile)list.firstElement();

        list.removeElementAt( 0 );
        if( (list.size() > 0) && (((Tile)list.firstElement()).sameTile( t )) )
            list.removeElementAt( 0 );
        return( list );
    }

    /**
     * Works on a copy. It removes up to three leading identical tiles, so fewer than three leaves
     * a size the callers reject with their multiple-of-3 checks.
     */
    protected static TileList removePong( TileList c ) {
      TileList list = c.copy();
      Tile t = (Tile)list.firstElement();

      list.removeElementAt( 0 );
      if( (list.size() > 0) && (((Tile)list.firstElement()).sameTile( t )) ) {
        list.removeElementAt( 0 );
        if( (list.size() > 0) && (((Tile)list.firstElement()).sameTile( t )) )
          list.removeElementAt( 0 );
      }
      return( list );
  }

    // Removes the first tile and the next two consecutive values after it, if present
    protected static TileList removeSequence( TileList c ) {
      // Compares ranks only, so the input must be one kind in ascending order. The scan over c
      // starts at index 0, and the first tile never matches next.
      TileList list = c.copy();
      int next = ((Tile)c.firstElement()).rank + 1;
      list.removeElementAt( 0 );
      int found = 0;
      // Example: ranks [3,3,4,5,6] give next 4, remove 4, then 5, then stop at two finds, leaving
      // [3,6]. With no run, only the first tile goes, so [3,3,3] becomes [3,3].
      for( int i = 0; (i < c.size()) && (found < 2); i++ ) {
        Tile t = (Tile)c.elementAt( i );
        if( t.rank == next ) {
          next++;
          found++;
          list.removeElement( t );
        }
        else if( t.rank > next )
          return( list );
      }
      return( list );
  }
    
    /**
     * Kinds 1 to 3 set their own flag and kinds 4 to 10 share index 3; any other kind sets
     * nothing.
     */
    private boolean[] suitsPresent( TileList tl ) {
        boolean[] sp = { false, false, false, false };
        for( int i = 0; i < tl.size(); i++ ) {
            Tile t = (Tile)tl.elementAt( i );
            if( t.kind<=3 )
                sp[t.kind-1] = true;
            else if( t.kind<=10 )
                sp[3] = true;// Honor
        }
        return( sp );
    }

    /**
     * Index 3 is not counted, so a hand of only higher-kind tiles gives 0.
     */
    private int countSuitsHeld() {
        int count = 0;
        if( suitPresent[0] )
            count++;
        if( suitPresent[1] )
            count++;
        if( suitPresent[2] )
            count++;
        return( count );
    }

    /**
     * Checks indexes i, i+9 and i+18, the same position in each block of nine suited ids.
     */
    private boolean hasSequenceAcrossSuits( int[] cTileCount) {
        int i;
        for(i=0;i<9;i++){
            if( (cTileCount[i] > 0) && (cTileCount[i+9] > 0)&&(cTileCount[i+18] > 0) ) {
            	return(true);
            }

        }
        return(false);
    }

    // Checks for 1, 4 and 7 of one suit
    private boolean hasFullSuitRun( int[] cTileCount) {
        // Checks offsets 0, 3 and 6 inside each block of nine.
        int j,offset;
        for(j=0;j<3;j++){
        	offset=j*9;
        	if( (cTileCount[offset] > 0) && (cTileCount[offset+3] > 0)&&(cTileCount[offset+6] > 0) ) {
        		return(true);
        	}
        }
        return(false);
    }

    private int[] countBySuitIndex( TileList tiles ) {
        // tileId of a suited tile must lie in 0 to 26; higher-kind tiles are skipped.
        int tArray[] = new int[27]; // hold amount of each tile

        for( int i = 0; i < 27; i++ )
            tArray[i] = 0;
        for( int i = 0; i < tiles.size(); i++ ) {
            Tile t = (Tile)tiles.elementAt( i );
            if( t.suit <= 3 )// Tile will only be in array if a suit tile
            	tArray[t.tileId]++;
        }
        return( tArray );
    }

    protected static TileList[] splitBySuit( TileList tl ){
        // kind must be 1 to 10, since it picks index kind-1 of the ten groups.
        TileList cardList[] = new TileList[10];
        int i;

        for( i = 0; i < 10; i++ )
            cardList[i] = new TileList();
        for( i = 0; i < tl.size(); i++ ) {
            Tile t = (Tile)tl.elementAt( i );
            cardList[t.kind-1].addElement( t );
        }
        return( cardList );
    }

    /**
     * Despite the parameter names, calculateFans passes claimedTiles and kongTiles.
     */
    private int countWindKongs( TileList cards , TileList pongsStolen, TileList chowsStolen ) {
        int count = 0;

        count += countWindKongBonus( pongsStolen );
        count += countWindKongBonus( chowsStolen );
        for( int i = 0; i < cards.size(); i++ ) {
            Tile t = (Tile)cards.elementAt( i );
            if( (t.suit == 4) && (t.rank < 5) )
                count++;
        }
        return( count );
    }
    
    private boolean containsTile( TileList cards, int suit, int val ) {
        // Matches on suit and rank, so any copy of the tile counts.
        for( int i = 0; i < cards.size(); i++ ) {
            Tile t = (Tile)cards.elementAt( i );
            if( (t.suit == suit) && (t.rank == val) )
                return( true );
        }
        return( false );
    }
    
    private int countWindKongBonus( TileList tiles ) {
        // Each matching entry counts 3, because one tile stands for a whole claimed or concealed
        // set.
        int count = 0;
        for( int i = 0; i < tiles.size(); i++ ){
            Tile t = (Tile)tiles.elementAt( i );
            if( (t.suit == 4) && (t.rank < 5) ){    
                count += 3;
            }
        }
        return( count );
    }
    private int countDragonKongs( TileList tiles ) {
        int count = 0;
        for( int i = 0; i < tiles.size(); i++ ){
            Tile t = (Tile)tiles.elementAt( i );
            if( (t.suit == 4) && (t.rank >= 5) )
                count += 3;
        }
        return( count );
    }

/*----------------------------------------------------------------------------------------------*/
    public static Hashtable createFan( String id, int score ){
        // Fan entries are shared in this shape by addFan, sumScores and the result lists.
        Hashtable fan = new Hashtable();
        fan.put( "name", id );
        fan.put( "score", new Integer(score) );
        return( fan );
    }
/*----------------------------------------------------------------------------------------------*/

    public static int sumScores( TileList fanList ){
      // Every element must be a Hashtable from createFan with an Integer under the score key.
      int count = 0;
      for( int i = 0; i < fanList.size(); i++ ) {
        Hashtable ht = (Hashtable)fanList.elementAt( i );
        count += ((Integer)ht.get( "score" ) ).intValue();
      }
      return( count );
    }

    // Returns the possible chows with the given tile: tile at the top, in the middle, at the bottom
    public Tile[][] findChows( Tile tile ){
    	// Rows are always created, and a row stays null when that chow is impossible. Example:
    	// tile 1 finds no rank 0 or -1, so rows 0 and 1 stay null.
    	Tile[][] chows = new Tile[3][];
    	// winTile is recorded before the null and kind checks, so even a null or honor tile
    	// replaces the previous win tile.
    	this.winTile = tile;
    	if( tile == null )
    		return( chows );
    	if( tile.suit > 3 )
    		return( chows );
    	int suit = tile.suit;
    	int value = tile.rank;
    	TileList sameKind = tilesMatching( hand, tile );
    	Tile minus2 = findTileByValue( sameKind, suit, value - 2 );
    	Tile minus1 = findTileByValue( sameKind, suit, value - 1 );
    	Tile plus1 = findTileByValue( sameKind, suit, value + 1 );
    	Tile plus2 = findTileByValue( sameKind, suit, value + 2 );
    	if( (minus2 != null) && (minus1 != null) )
    		chows[0] = new Tile[]{ tile, minus2, minus1 };
    	if( (minus1 != null) && (plus1 != null) )
    		chows[1] = new Tile[]{ tile, minus1, plus1 };
    	if( (plus1 != null) && (plus2 != null) )
    		chows[2] = new Tile[]{ tile, plus1, plus2 };
    	return( chows );
    }
    
    /**
     * hand, spareTiles and results are not created here; calculateFans creates results.
     */
    public MahjongScorer() {
      flowers = new TileList();
      claimedTiles = new TileList();
      meldTiles = new TileList();
      chowMelds = new TileList();
      kongTiles = new TileList();
      suitPresent = new boolean[4];
      triplets = new TileList();
      pongStack = new TileList();
      chowStack = new TileList();
      bestResult = new TileList();
  }
    
}
