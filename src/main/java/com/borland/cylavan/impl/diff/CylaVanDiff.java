package com.borland.cylavan.impl.diff;

import com.borland.cylavan.impl.util.Assert;

/**
 * A Differ which uses a smart algorithm that
 * doesn't always minimize the number of changes required.
 */
public final class CylaVanDiff implements Differ
{
	private final char DELETE_CODE = 'd';
	private final char ADD_CODE = 'a';
	private final char CHANGE_CODE = 'c';

	/**
	 * Sentinel for the backward scan: any real index is smaller, so a diagonal outside the
	 * explored band never wins the minimum taken at line 793.
	 */
	private final static int DIAG_MAX = 0x7FFFFFFF;
	
    private ArgInfo   m_Source = new ArgInfo ();
    private ArgInfo   m_Target = new ArgInfo ();
	int[]             m_pAllocFwdDiag = null;
	int[]             m_pAllocBackDiag = null;
	int               m_nFwdDiagOffset = 0;
	int               m_nBackDiagOffset = 0;
    int               m_nCost = 0;
    private int       m_nFreeIndex = 0;
    private DiffCompare m_compare = null;
    
    /**
     * Diagonal numbers run from minus the target length to the source length, so the offset shifts
     * them into the array; the same holds for the other three accessors.
     */
    final int getFwdDiag (int iDiag)
    {
        return m_pAllocFwdDiag[iDiag + m_nFwdDiagOffset];
    }
    final int getBackDiag (int iDiag)
    {
        return m_pAllocBackDiag[iDiag + m_nBackDiagOffset];
    }
    final void setFwdDiag (int iDiag, int dValue)
    {
        m_pAllocFwdDiag[iDiag + m_nFwdDiagOffset] = dValue;
    }
    final void setBackDiag (int iDiag, int dValue)
    {
        m_pAllocBackDiag[iDiag + m_nBackDiagOffset] = dValue;
    }

    /**
     * Find a difference between two Sequences.
     *
     * @param iFirst the first Sequence to use in the comparison.
     * @param iSecond the second Sequence to use in the comparison.
     * @param iCompare the comparison used for the elements of the Sequences.
     * @return the EditList that turns iFirst into iSecond.
     * @throws DiffException if there are too many differences.
     */
	public EditList diff (Sequence iFirst, Sequence iSecond, DiffCompare iCompare) throws DiffException
	{	
		Change	pChanges;
        // All working state lives in fields and is replaced on each call, so one instance cannot
        // serve two calls at once.
        m_compare = iCompare;

		// restrict the line range to be compared
		EditList pList = new EditList();
		findIdenticalEnds(iFirst, iSecond);
		
		// we might be done already...
		if ((m_Source.m_nLastPrefix == m_Source.m_nFirstSuffix) &&
			(m_Target.m_nLastPrefix == m_Target.m_nFirstSuffix))
			return pList;
		
		// hash the lines in the line array
		hashLines (m_Source, iFirst);
		hashLines (m_Target, iSecond);
		// find equivalence classes of lines
		assignEquivalenceValues();
		// find the longest common sequences between files and store differences
		pChanges = findDiffs();
		if (pChanges != null) // changes
			// derive an edit script for converting the file given as argument 1 to
			// the file given as argument 2 from the differences passed in
			outputEditScript (pChanges, pList);
		
		return pList;
	}

	/** calculate the limit for the identical prefix and suffix */
	void findIdenticalEnds (Sequence iFirst, Sequence iSecond)
	{
        int iF; // index into lines
		// find the length of the identical prefixes and suffixes
		int iFMin = 0;
		int iFMax = iFirst.getSize()-1;
		if (-1 == iFMax)
			iFMax = 0;
        int iSMin = 0;
		int iSMax = iSecond.getSize()-1;
		if (-1 == iSMax)
			iSMax = 0;
		int nFLast = iFMin;
		int nSLast = iSMin;
        Object pFirst = null;
		Object pSecond = null;

		// identify identical prefixes
		
		// Don't allow any of the min/max values to cross each other.
		// prevents reading past end of array.
		iF = iFMin;
		int nPrefixLength = 0;

		// Both scans stop before the last index of either sequence. An empty sequence has its max
		// clamped to 0, so this loop does not run at all.
		while ((iF != iFMax && iSMin != iSMax))
		{
			nFLast = iF;
			nSLast = iSMin;
			pFirst = iFirst.get(iF++);
			pSecond = iSecond.get(iSMin++);
			// stop at the first pair of lines that are not equal
			if (!m_compare.equalObjects(pFirst, pSecond))
				break;
			nPrefixLength++;
		}
		
		// . . . and the suffixes.
		iF = iFMax;
		int iS = iSMax;
		int nSuffixLength = 0;
		// The suffix scan stops before nFLast, the last index the prefix scan visited, so prefix
		// and suffix never claim the same element. For two identical three-element sequences, the
		// prefix is 2 and the suffix is 1.
		while ((iF != nFLast && iS != nSLast))
		{
            Object pCurF = iFirst.get(iF--);
			Object pCurS = iSecond.get(iS--);
			if (!m_compare.equalObjects(pCurF, pCurS))
				break;
			nSuffixLength++;
		}
		m_Source.m_nLastPrefix = nPrefixLength;
		// First suffix index is the size minus the suffix length. If it equals the prefix length,
		// the middle is empty.
		m_Source.m_nFirstSuffix = iFirst.getSize() - nSuffixLength;
		m_Target.m_nLastPrefix = nPrefixLength;
		m_Target.m_nFirstSuffix = iSecond.getSize() - nSuffixLength;
	}

    private class LineInfo
    {
        // to sequence objects
        Object    m_pLine;
        // to the line number
        int       m_nLine;
        // hash of line
        int       m_nHash;

        LineInfo ()
        {
            m_pLine = null;
            m_nLine = 0;
            m_nHash = 0;
        }
    }

    /** hash all the lines in the buffer */
	void hashLines (ArgInfo iInfo, Sequence iSeq)
	{
		// start with first non-prefix-equivalent line
		int iCur = iInfo.m_nLastPrefix; 
		int iSize = iSeq.getSize();      //get number of lines in the file
        
        if (0 < iSize)
        {
            // One entry is made per element so that m_pLines is indexed by element index. Prefix
            // entries keep hash 0 and a null line.
            iInfo.m_pLines = new LineInfo [iSize];
            for (int nIdx = 0; nIdx < iSize; ++nIdx)
                iInfo.m_pLines[nIdx] = new LineInfo();
        }
        
		// continue hashing until the first suffix line is reached
		iInfo.m_nLines = iInfo.m_nLastPrefix;
		Object pLineData = null;
		int nHash = 0;
        int iMax = iSeq.getSize();
		while (iCur < iInfo.m_nFirstSuffix && iCur < iMax)
		{
			nHash = 0;
            pLineData = iSeq.get(iCur);

			// hash the line
			if (iInfo.m_nLastPrefix <= iCur)
			{
				nHash = m_compare.hashObject(pLineData);
			}
			// insert and record line information
			iInfo.m_pLines[iInfo.m_nLines].m_nLine = iCur;
			iInfo.m_pLines[iInfo.m_nLines].m_pLine = pLineData;
			iInfo.m_pLines[iInfo.m_nLines].m_nHash = nHash;
			iInfo.m_nLines++;
			iCur++;
		}
	}

    /** assign an equivalence value to every line of both files */
	void assignEquivalenceValues () throws DiffException
	{
        // line to index mapping
		Equivalence pBuckets [];        // start of each bucket 
        int nBucketSize;

        // mapping of Line number to Bucket element of the same index
		Equivalence pEquivalences [];
        int nEquivalenceSize;

        // the size of the hashtable: one slot per line of both files plus some spare;
		// if the equivalences run out, a DiffException is thrown
		nBucketSize = m_Source.m_nLines + m_Target.m_nLines + 5;
		// value 0 is reserved for lines outside the compared range
		m_nFreeIndex = 1;
        nEquivalenceSize = nBucketSize;
        
        pEquivalences = new Equivalence [nEquivalenceSize];
        for (int i = 0; i < nEquivalenceSize; ++i)
            pEquivalences[i] = new Equivalence (i);

        // array of buckets
		pBuckets= new Equivalence [nBucketSize];
	
        // main index of lines
		m_Source.m_pEquivs = new int [m_Source.m_nLines + 5];
        
		for (int iFIndex = 0; iFIndex < m_Source.m_nLines; ++iFIndex)
			m_Source.m_pEquivs [iFIndex] = findEquivalence (iFIndex, m_Source, nBucketSize, pBuckets, nEquivalenceSize, pEquivalences);
		
		// main index of lines
		m_Target.m_pEquivs = new int [m_Target.m_nLines + 5];
		
		for (int iSIndex = 0; iSIndex < m_Target.m_nLines; ++iSIndex)
			m_Target.m_pEquivs[iSIndex] = findEquivalence (iSIndex, m_Target, nBucketSize, pBuckets, nEquivalenceSize, pEquivalences);
		
		// One past the highest value assigned; used as the length of the count arrays at line 376.
		m_Source.m_nMaxEquivValue = m_Target.m_nMaxEquivValue = m_nFreeIndex;
	}

    /** insert a hashvalue into the hashtable */
	int findEquivalence (int iIndex, ArgInfo iInfo,
			int nBucketSize, Equivalence pBuckets[],
			int nEquivalenceSize, Equivalence pEquivalences[]) throws DiffException
	{
		int         nBucket;
		Equivalence pPos;
		Equivalence pPrev;
		Equivalence pNew;
	
		pPos = pPrev = null;
		// hash values of the lines make up the target and source hashtables
		// are processed only if they are 'within the dimension'
		if ((iIndex >= iInfo.m_nLastPrefix) &&
		   (iInfo.m_pLines[iIndex].m_nLine < iInfo.m_nFirstSuffix))
		{
			// Java's % keeps the sign of a negative hash, so the remainder is made positive. For
			// example, hash -7 with 10 buckets gives -7, then 7.
			nBucket = Math.abs(iInfo.m_pLines[iIndex].m_nHash % nBucketSize);
			 // add hashvalue to hashtable
			pPos = pBuckets[nBucket];
			while (pPos != null)
			{
				// there already exists an equivalent line in the table
				if ((iInfo.m_pLines[iIndex].m_nHash == pPos.m_pLine.m_nHash) && 
						m_compare.equalObjects(iInfo.m_pLines[iIndex].m_pLine, pPos.m_pLine.m_pLine))
					return pPos.m_nIndex;
				pPrev = pPos;
				pPos = pPos.m_pNext;
			}
			// hash value has not been found, add it to the table
			if(m_nFreeIndex >= nEquivalenceSize)   // limited amount of diffs
				throw new DiffException(Res.getString(Res.TOO_MANY_DIFFS));

            // Pool entries carry their own slot number, so new values are dense: 1, 2, 3 and so
            // on.
            pNew = pEquivalences[m_nFreeIndex++];
			pNew.m_pNext = pBuckets[nBucket];
            pBuckets[nBucket] = pNew;
			pNew.m_pLine = iInfo.m_pLines[iIndex];


			return (m_nFreeIndex - 1); // return insert pos
		}
		return 0;
	}

    /** prepare the diff output */
	private Change findDiffs ()
	{
		// flags indicating changed lines
		m_Source.m_pChanges = new char [m_Source.m_nLines + 2];
		m_Target.m_pChanges = new char [m_Target.m_nLines + 2];

		// remove all unambiguously unmatched lines
		excludeUnmatchedLines();
		// Diagonals span -M..N for M and N remaining lines, plus one sentinel slot on each side.
		// For N=4 and M=2 that is 9 slots; offset 3 maps diagonals -3..5 to indices 0..8.
		int   DIAGSIZE = 3 + m_Source.m_nRemainingLines + m_Target.m_nRemainingLines;

        m_pAllocFwdDiag = new int [DIAGSIZE];
        m_pAllocBackDiag = new int [DIAGSIZE];
		m_nFwdDiagOffset = m_Target.m_nRemainingLines + 1;
		m_nBackDiagOffset = m_Target.m_nRemainingLines + 1;
		// find actual differences
		compareSeq (0, m_Source.m_nRemainingLines, 0, m_Target.m_nRemainingLines);
		// if available, optimize the position of all insert/delete lines
		shiftBoundaries();
		// return the differences in a readable and easy-to-handle format
        return buildReverseScript();
	}
	
	/** move the start of a change inside common lines, if possible */
	void shiftBoundaries ()
	{
		shiftBoundaries (m_Source.m_pChanges, m_Source.m_nLines, m_Target.m_pChanges, m_Source.m_pEquivs);
		shiftBoundaries (m_Target.m_pChanges, m_Target.m_nLines, m_Source.m_pChanges, m_Target.m_pEquivs);
	}
	
	/** move the start of a change inside common lines, if possible */
	void shiftBoundaries (char[] pchChanged, int nLength, char[] pchOtherChanged, int[] pSerials)
	{
		int   iChange = 0;	// current line
		int   iChange2 = 0;	// corresponding line in the other list
		int   iPrevEnd = -1;	// end of the previous change
		int   iPrevEnd2 = -1;	// end of the previous change in the other list
		int   iStart;		// start of the change to be shifted
		int   iStart2;		// start of the change in the other list
		int   iEnd;		// end of the change to be shifted
	
		while (true)
		{
			// find the start of a change
			if (iChange < nLength && pchChanged[iChange] == 0)
			{
				// proceed to next line in other list
				while (pchOtherChanged[iChange2++] != 0)
					iPrevEnd2 = iChange2;
				iChange++; // increase iIndex
				continue;
			}
			if (iChange == nLength)
				return;
			
			iStart = iChange;
			iStart2 = iChange2;
			
			while (true)
			{
				//find the end of the current change
				if (iChange < nLength && pchChanged[iChange] != 0)
				{
					iChange++; // increase iIndex within the change
					continue;
				}
				iEnd = iChange;
				// the change can only be shifted if the line following it equals its first line,
				// the other list has no change here and the change does not touch the previous one
				if (iEnd == nLength || pSerials[iStart] != pSerials[iEnd] || pchOtherChanged[iChange2] != 0
						|| iPrevEnd >= 0 && iStart == iPrevEnd || iPrevEnd2 >= 0 && iStart2 == iPrevEnd2)
				{
					iPrevEnd = iChange;
					iPrevEnd2 = iChange2;
					break;
				}
				// Moving the run down by one covers the same content when its first line equals
				// the line after it. For values 5,7,5 with the first two changed, the change
				// becomes the last two.
				pchChanged[iEnd++] = 1; // change now covers the following line
				pchChanged[iStart++] = 0;// and no longer its first line
				// increase to next line in both lists
				iChange++;
				iChange2++;
			}
		}
	}


    /** find the the real differences and flag them */
	void excludeUnmatchedLines ()
	{
		int[]   inverse_s  = null;
		int[]   inverse_t  = null;
		int[]   s_overlap = null;
		int[]   t_overlap = null;
	
        m_Source.m_pVector = new int[m_Source.m_nLines];
        m_Target.m_pVector = new int[m_Target.m_nLines];

		m_Source.m_pLineMap = new int[m_Source.m_nLines];
		m_Target.m_pLineMap = new int[m_Target.m_nLines];

		// Counts are crossed: inverse_t counts source occurrences and is used to judge target
		// lines, and inverse_s the reverse.
		inverse_t = new int[m_Source.m_nMaxEquivValue];
		inverse_s = new int[m_Target.m_nMaxEquivValue];

		// num of occurences for each value referenced in the hashtables
		for (int j = 0; j < m_Source.m_nLines; j++)
			inverse_t[m_Source.m_pEquivs[j]]++;

		for (int j = 0; j < m_Target.m_nLines; j++)
			inverse_s[m_Target.m_pEquivs[j]]++;

		char[] changed_by_s = new char [m_Source.m_nLines];
		char[]  changed_by_t = new char [m_Target.m_nLines];


		s_overlap = m_Source.m_pEquivs;
		// sort out lines that are not found in the hashtable of the other file
		markDiscards(changed_by_s, m_Source.m_nLines, inverse_s, s_overlap);
		t_overlap = m_Target.m_pEquivs;
		// sort out lines that are not found in the hashtable of the other file
		markDiscards(changed_by_t, m_Target.m_nLines, inverse_t, t_overlap);

		// detect a series of unmatched lines and discard them all
		reviewDiscards (m_Source.m_nLines, changed_by_s);
		reviewDiscards (m_Target.m_nLines, changed_by_t);

		// determine the lines that are really changed
		discardLines (m_Source.m_nLines, changed_by_s, m_Source);
		discardLines (m_Target.m_nLines, changed_by_t, m_Target);

	}

	/** find the longest common sequence of lines */
    void compareSeq (int iSIndex, int iSEnd, int iTIndex, int iTEnd)
	{
	
	int   dDiag;
	int   iBackward;
	int   iForward;

	// match chSeparators at start of sequence
	while (iSIndex < iSEnd && iTIndex < iTEnd && m_Source.m_pVector[iSIndex] == m_Target.m_pVector[iTIndex])
		{
			iSIndex++;
			iTIndex++;
		}
		// match chSeparators at end of sequence
		while (iSEnd > iSIndex && iTEnd > iTIndex && m_Source.m_pVector[iSEnd - 1] == m_Target.m_pVector[iTEnd - 1])
		{
			iSEnd--;
			iTEnd--;
		}
		// source is empty; flag targets that are different
		// record 'different' lines of target
		if (iSIndex == iSEnd)
		{
			while (iTIndex < iTEnd)
				m_Target.m_pChanges[m_Target.m_pLineMap[iTIndex++]] = 1;
			return;
		}
		
		// target is empty; flag source lines that are different to target
		if (iTIndex == iTEnd)
		{
			while (iSIndex < iSEnd)
				// keep track of changes
				m_Source.m_pChanges[m_Source.m_pLineMap[iSIndex++]] = 1;
			return;
		} 

		// wow, this is going to be hairy.  Divide each sequence into two parts
		// and then recursively call CompareSeq with the non-overlapping halves.
	
		// find the mid-point of the longest common
		// sequence. 
		dDiag = diag(iSIndex, iSEnd, iTIndex, iTEnd); // Call diagonal finder
		iForward = getFwdDiag(dDiag);	// forward iIndex 
		iBackward = getBackDiag(dDiag);	// backward iIndex 
		// a cost of 1 is not expected here
		if(m_nCost == 1)
		{
			Assert.internalError("CylaVanDiff.compareSeq(), nCost=1");
		}
		else
		{
		    // Process first half
		    compareSeq (iSIndex, iBackward, iTIndex, iBackward - dDiag); 
			// Process second half
		    compareSeq (iBackward, iSEnd, iBackward - dDiag, iTEnd); 
		}
	} // comparSeq ()

    /**
     * One block of deleted source lines and inserted target lines, given by 0-based start and
     * count. Blocks are chained through m_pLink.
     */
    private class Change {
        Change    m_pLink;
        int       m_nInserts;
        int       m_nDeletes;
        int       m_n1stDel;
        int       m_n1stIns;

        Change ()
        {
            m_pLink = null;
            m_nInserts =  0;
            m_nDeletes = 0;
            m_n1stDel = 0;
            m_n1stIns = 0;
        }
    }
    
	/** convert intermediate diff notation to an edit script */
	Change buildReverseScript ()
	{
		int         s1index;
		int         s2index;
		int         nDeleted;
		int         nInserted;
		Change      pHead = null;
		Change      pCurEntry = null;
		
		s2index = 0;
		// Indices here are full line indices, including the prefix. Changes are appended in
		// ascending order, and pHead keeps the first.
		for (s1index = 0; s1index < m_Source.m_nLines || s2index < m_Target.m_nLines; ++s1index, ++s2index)
		{
			// check if the current line is changed
			if (m_Source.m_pChanges[s1index] != 0 || m_Target.m_pChanges[s2index] != 0)
			{
				nDeleted = s1index;
				nInserted = s2index;
				// increase iIndex til the line is unchanged
				while (m_Source.m_pChanges[s1index] != 0)
					s1index++;
				// increase iIndex til the line is unchanged
				while (m_Target.m_pChanges[s2index] != 0)
					s2index++;
				// The counts are how far each index ran through its changed block; either count
				// may be 0.
				pCurEntry = addChange (nDeleted, nInserted, s1index - nDeleted, s2index - nInserted, pCurEntry);
				if (null == pHead)
					pHead = pCurEntry;
			}
		}
		return (pHead);
	}


    /** mark unmatched lines for discarding */
	void markDiscards (char[] pchIndicators, int nThem, int pHashtable[], int pOverlap[])
	{
		int iThem;
		int dWatermark;
	
		int nMediumThreshhold = 5;
		// The threshold starts at 5 and doubles for each factor of 4 in nThem/64. For 1024 lines,
		// 16 gives 10, then 4 gives 20, so the threshold is 20.
		int nVeryHigh = nThem / 64;
		
		// raise the threshhold for larger files
		while ((nVeryHigh >>= 2) > 0)
			nMediumThreshhold *= 2;
		
        for (iThem = 0; iThem < nThem; ++iThem)
        {
            // equivalence value 0 means the line is outside the compared range
            if (pOverlap[iThem] == 0)
				continue;

            // count the lines in the other file with the same equivalence value
            dWatermark = pHashtable[pOverlap[iThem]];
            // let the line be a candidate for discard if there is none or few similiar lines
            if (dWatermark == 0)
                pchIndicators[iThem] = 1;
            else if (dWatermark > nMediumThreshhold)
                pchIndicators[iThem] = 2; // many similar lines, be cautious
        }
	}

	/** review all lines marked with 2 */
	void reviewDiscards (int nLines, char[] pchIndicators)
	{
		int iThis;
		int iRun;
		int iBlank;
		int iSomeThis;
		int nLength;
		int nWindow;
		
		final int nDiscard = 2; // provisional discard
		final int nChange = 1; // definite discard
		final int nKeep = 0; // line is kept
		
		for (iThis = 0; iThis < nLines; iThis++)
		{
            // a provisional discard outside a series of discards is kept
            if (pchIndicators[iThis] == nDiscard)
                pchIndicators[iThis] = nKeep;
            else if (pchIndicators[iThis] != nKeep)
			{
				// found one series of discarded lines;
				// count the provisional discards in it
				iSomeThis = 0;
				for (iBlank = iThis; iBlank < nLines && pchIndicators[iBlank] != nKeep; iBlank++)
				{
					if (pchIndicators[iBlank] == nDiscard)
						iSomeThis += 1;
				}
				
				// get rid of useless discards on the fringes
				while (iBlank > iThis && pchIndicators[iBlank - 1] == nDiscard)
				{
					iBlank--;
					pchIndicators[iBlank] = nKeep;
					iSomeThis -= 1;
				}
				
				nLength = iBlank - iThis;
				// more than a quarter of the series are provisional discards: keep all of them
				if (iSomeThis * 4 > nLength)
				{
					while (iBlank > iThis)
					{
						iBlank--;
						if (pchIndicators[iBlank] == nDiscard)
							pchIndicators[iBlank] = nKeep;
					}
				}
				else
				{
					// calculate the shortest run of provisional discards
					// that is cancelled
					nWindow = 1;
					// For a series of 64, 16 doubles to 2, then 4 doubles to 4, and the increment
					// gives 5. Runs of 5 or more provisional discards are kept.
					int nLengthQuartered = nLength / 4;
					while ((nLengthQuartered >>= 2) > 0)
						nWindow *= 2;
					nWindow++;
					
					// cancel runs of provisional discards that reach the window length
					iRun = 0;
					for (iBlank = 0; iBlank < nLength; iBlank++)
					{
						if (pchIndicators[iThis + iBlank] != nDiscard)
							iRun = 0; // sequence broken!
						else if (nWindow == ++iRun)
							iBlank -= iRun; // back up to the start of the run to cancel all of it
						else if (nWindow < iRun)
							pchIndicators[iThis + iBlank] = nKeep;
					}
					
					// keep provisional discards at the start of the series
					// until three definite discards follow each other
					iRun = 0;
					// The first 8 lines are always examined. After that the scan stops at a
					// definite discard, and it stops anywhere after three definite discards in a
					// row.
					for (iBlank = 0; iBlank < nLength && (iBlank < 8 || pchIndicators[iThis + iBlank] != nChange); iBlank++)
					{
						if (pchIndicators[iThis + iBlank] == nDiscard)
						{
							iRun = 0;
							//don't discard it
							pchIndicators[iThis + iBlank] = nKeep;
						}
						else if (pchIndicators[iThis + iBlank] == nKeep)
						{
							iRun = 0;
						}
						else
						{
							iRun += 1;
						}
						if (iRun == 3)
							break;
					}
					// the same at the end of the series
					iThis += nLength - 1;
					iRun = 0;
					for (iBlank = 0; iBlank < nLength && (iBlank < 8 || pchIndicators[iThis - iBlank] != nChange); iBlank++)
					{
						if (pchIndicators[iThis - iBlank] == nDiscard)
						{
							iRun = 0;
							//don't discard it
							pchIndicators[iThis - iBlank] = nKeep;
						}
						else if (pchIndicators[iThis - iBlank] == nKeep)
						{
							iRun = 0;
						}
						else
						{
							iRun += 1;
						}
						if (iRun == 3)
							break;
					}
				}// if too many discards
			}// if hit 
		}
	
	}


	/** discard unmatched lines */
	void discardLines (int nLines, char[] pchIndicators, ArgInfo iInfo)
	{
		int iDest;
		int iSource;
		iDest = 0;
		// remove unmatched lines from list
		for (iSource = 0; iSource < nLines; iSource++)
		{
			// Kept lines are packed to the front. Discarded lines are flagged changed at once and
			// take no part in compareSeq.
			if (pchIndicators[iSource] == 0)
			{
				//copy this line
				iInfo.m_pVector[iDest] = iInfo.m_pEquivs[iSource];
				iInfo.m_pLineMap[iDest++] = iSource;
			}
			else
				iInfo.m_pChanges[iSource] = 1;
		}
		iInfo.m_nRemainingLines = iDest;
	}


	/** record the location and type of the 'change' */
	Change addChange (

		int m_n1stDel,
		int m_n1stIns,
		int m_nDeletes,
		int m_nInserts,
        Change    pPrev)
	{
		Change   pNewChange = new Change ();
		
		// Record change in structure
		pNewChange.m_n1stDel = m_n1stDel;
		pNewChange.m_n1stIns = m_n1stIns;
		pNewChange.m_nInserts = m_nInserts;
		pNewChange.m_nDeletes = m_nDeletes;
		pNewChange.m_pLink = null;
		
		//already other changes
		if (pPrev != null)
		{
			pPrev.m_pLink = pNewChange;
		}
		
		return pNewChange;
	}

	/** find the diagonal that corresponds to the largest common sequence */
	int diag (int xoff, int xlim, int yoff, int ylim)
	{
		int   dMin = xoff - ylim;	// lowest diagonal
		int   dMax = xlim - yoff;	// highest diagonal
		int   iForwardDiagIdx = xoff - yoff;	// start diagonal of forward scan
		int   iBackwardDiagIdx = xlim - ylim;	// start diagonal of backward scan
		int   iFwdMin = iForwardDiagIdx;	// limits of forward scan
		int   iFwdMax = iForwardDiagIdx;
		int   iBackMin = iBackwardDiagIdx;	// limits of backward scan
		int   iBackMax = iBackwardDiagIdx;
		// The parity of the distance between the two start diagonals decides which scan can detect
		// the overlap. When it is odd, the forward pass detects it and the cost is odd; otherwise
		// the backward pass detects it and the cost is even.
		boolean bOdd = (iForwardDiagIdx - iBackwardDiagIdx & 1) != 0;
		int   iCost;
		
        setFwdDiag (iForwardDiagIdx, xoff);
        setBackDiag (iBackwardDiagIdx, xlim);
		
		iCost = 1;
		while (true)	//scan until a match
		{
			// extend the forward scan by one diagonal on each side
			if (iFwdMin > dMin)
			{
				iFwdMin--;
				// A -1 just outside the forward band makes the neighbour read at line 754 or 755
				// lose the comparison at line 756.
				setFwdDiag (iFwdMin - 1, -1);
			}
			else
				iFwdMin++;
			if (iFwdMax < dMax)
			{
				iFwdMax++;
				setFwdDiag (iFwdMax + 1, -1);
			}
			else
				iFwdMax--;
			for (int dCur = iFwdMax; dCur >= iFwdMin; dCur -= 2)
			{
				int iLow = getFwdDiag(dCur - 1);
				int iHigh = getFwdDiag(dCur + 1);
				// Continue from the neighbour that reached further. Coming from dCur+1 keeps the
				// source index, which takes one target line. Coming from dCur-1 advances it by
				// one, which drops one source line.
				int iString = iLow < iHigh ? iHigh : iLow + 1;
				// A diagonal is source index minus target index, so the target index follows from
				// it.
				int iOther = iString - dCur;
				// skip over the common lines on this diagonal
				while (iString < xlim && iOther < ylim && m_Source.m_pVector[iString] == m_Target.m_pVector[iOther])
				{
					iString++;
					iOther++;
				}
                setFwdDiag (dCur, iString);
				// The forward end on this diagonal has reached or passed the backward end, so the
				// two scans meet here and this point splits the sequences.
				if (bOdd
					&& iBackMin <= dCur && dCur <= iBackMax
                    && getBackDiag(dCur) <= getFwdDiag(dCur) )
				{
					m_nCost = 2 * iCost - 1;
					return (dCur);	//return midpoint of longest common sequence
				}
			}
			
			// extend the backward scan by one diagonal on each side
			if (iBackMin > dMin)
			{
				iBackMin--;
				setBackDiag (iBackMin - 1, DIAG_MAX);
			}
			else
				iBackMin++;
			if (iBackMax < dMax)
			{
				iBackMax++;
				setBackDiag (iBackMax + 1, DIAG_MAX);
			}
			else
				iBackMax--;
            for (int dCur = iBackMax; dCur >= iBackMin; dCur -= 2)
			{
				int iLow = getBackDiag(dCur - 1);
				int iHigh = getBackDiag(dCur + 1);
				// Mirror of line 756, with the smaller value counting as further because this scan
				// runs towards the start.
				int iString = iLow < iHigh ? iLow : iHigh - 1;
				int iOther = iString - dCur;
				// skip over the common lines on this diagonal
				while (iString > xoff && iOther > yoff && m_Source.m_pVector[iString - 1] == m_Target.m_pVector[iOther - 1])
				{
					iString--;
					iOther--;
				}
                setBackDiag (dCur, iString);
                if (!bOdd
					&& iFwdMin <= dCur && dCur <= iFwdMax
					&& getBackDiag(dCur) <= getFwdDiag(dCur) )
				{
					m_nCost = 2 * iCost;
					return (dCur);
				}
			}
			// no match yet
			iCost++;
		} // while true ()
				
	} // diag ()

	/** produce diffs from intermediate notation */
	void outputEditScript (Change pHead, EditList pList)
	{
		Change        pEdit;
		Change        pStart;
		Change        pEnd;
        
		pEdit = pHead;
		// output each change on its own
		while (pEdit != null)
		{
			pStart = pEdit;
			pEnd = pEdit;
			pEdit = pEnd.m_pLink;
			// disconnect other changes list
			pEnd.m_pLink = null;
			outputEditChunk (pStart, pList);
			// restore the -rest of the chain-
			pEnd.m_pLink = pEdit;
		}
	}

	/** output a single hunk from an edit script */
	void outputEditChunk (Change pChanges, EditList pList)
	{
		Edit[]		pEntry = new Edit [1];
		ChunkInfo		pInfo;
		int   s1first;	// line iIndex of the start of the change
		int   s1end;		// line iIndex of the end of the change
		int   s2first;
		int   s2end;
		int   nDeleted;
		int   nInserted;
		char   chCode;
		int   nLine;
		int   nSrcLen;
		int   nTgtLen;
		
		pInfo = analyzeEditChunk(pChanges);
		
		s1first = pInfo.m_nSrcFirst;
		s1end = pInfo.m_nSrcLast;
		s2first = pInfo.m_nTrgFirst;
		s2end = pInfo.m_nTrgLast;	
		nDeleted = pInfo.m_nDeletes;
		nInserted = pInfo.m_nInserts;
		
		if (nDeleted == 0 && nInserted == 0)
			return;
		
		pEntry[0] = null;
		nLine = 0;
		chCode = getChangeCode (nInserted, nDeleted);
		switch (chCode)
		{
			case  DELETE_CODE:
				// Codes: 1 add, 2 delete, 3 change. The changed side is turned into a 1-based
				// inclusive range. The untouched side keeps the 0-based start, which equals the
				// 1-based number of the line before the edit.
				pEntry[0] = new Edit (2, s1first + 1, s1end + 1, s2first, s2first); // delete
				break;
			case  ADD_CODE:
				pEntry[0] = new Edit (1, s1first, s1first, s2first + 1, s2end + 1); // add
				break;
			case  CHANGE_CODE:
				nSrcLen = s1end - s1first + 1;
				nTgtLen = s2end - s2first + 1;
				pEntry[0] = new Edit (3, s1first + 1, s1end + 1, s2first + 1, s2end + 1); // change
				break;
			default:
				Assert.internalError("CylaVanDiff.outputEditChunk(), code=" + (int) chCode);

		}
		pList.addChange (pEntry[0]);
	}

    private class ChunkInfo
    {
        int      m_nSrcFirst;
        int      m_nSrcLast;
        int      m_nTrgFirst;
        int      m_nTrgLast;
        int      m_nDeletes;
        int      m_nInserts;

        ChunkInfo ()
        {
            m_nSrcFirst = 0;
            m_nSrcLast = 0;
            m_nTrgFirst = 0;
            m_nTrgLast = 0;
            m_nDeletes = 0;
            m_nInserts = 0;
        }
    }
    
	/** analyze one hunk from diff */
	ChunkInfo analyzeEditChunk (Change pChanges)
	{
		ChunkInfo pInfo = new ChunkInfo ();
		int s1first;	// line iIndex of the start of the change
		int s1end;		// line iIndex of the end of the change
		int s2first;
		int s2end;
		int nDeleted;
		int nInserted;
		Change	pEdit;
		
		nInserted = nDeleted = 0;
		s1first = pChanges.m_n1stDel;
		s2first = pChanges.m_n1stIns;
		s1end = s2end = 0;
		pEdit  = pChanges;
		// count all inserts and deletes
		while (pEdit != null)
		{
			nInserted += pEdit.m_nInserts;
			nDeleted += pEdit.m_nDeletes;
		    // With a count of 0, the end lands one before the start. For example, inserts at 4
		    // with count 0 give end 3.
		    s1end = pEdit.m_n1stDel + pEdit.m_nDeletes - 1;
		    s2end = pEdit.m_n1stIns + pEdit.m_nInserts - 1;
			pEdit = pEdit.m_pLink;
		}
		pInfo.m_nSrcFirst = s1first;
		pInfo.m_nSrcLast = s1end;
		pInfo.m_nTrgFirst = s2first;
		pInfo.m_nTrgLast = s2end;
		pInfo.m_nDeletes = nDeleted;
		pInfo.m_nInserts = nInserted;
		return pInfo;
	}

	/**  act according to the available data */
	char getChangeCode (int nInserted, int nDeleted)
	{
		// Checked in this order, a chunk with no inserts is a delete, and one with no deletes is
		// an add.
		if (0 == nInserted)
			return DELETE_CODE;
		else if (0 == nDeleted)
			return ADD_CODE;
		else
			return CHANGE_CODE;
	}

    /**
     * Per-sequence working state. m_pEquivs is indexed by full line index, while m_pVector and
     * m_pLineMap are indexed by compacted index.
     */
    private class ArgInfo
    {
        //Structure element holding an Array of LineInfos
        LineInfo  m_pLines[];           
		// Number of lines
        int       m_nLines;
        // Number of lines in the prefix
        int       m_nLastPrefix;
        // index of the first line of the suffix
        int       m_nFirstSuffix;
        int       m_nMaxEquivValue;
        // equivalence value of each line; (number of lines (*.m_nLines)) + 5 
		int[]     

        m_pEquivs ;
        // number of lines left after discarding unmatched lines
		int       m_nRemainingLines;
        // equivalence values of the remaining lines
		int[]            m_pVector;
        // change flag of each line
		char      m_pChanges[];
        // original line index of each remaining line
		int[]            m_pLineMap;

        ArgInfo ()
        {
            m_nLines = 0;
            m_nLastPrefix = 0;
            m_nFirstSuffix = 0;
            m_nMaxEquivValue = 0;
            m_pEquivs = null;
            m_nRemainingLines = 0;
            m_pVector = null;
            m_pChanges = null;
            m_pLineMap = null;
            m_pLines = null;
        }
    }

    /**
     * Pool entry of the bucket table. Its value is fixed to its slot in the pool.
     */
    private class Equivalence {
        // pointer to next list element
        Equivalence m_pNext;
        // to the line info
        LineInfo    m_pLine;
        // equivalence value
        int         m_nIndex;
        
        // constructor
        Equivalence (int iIndex)
        {
            m_pNext = null;
            m_pLine = null;
            m_nIndex = 0;
            m_nIndex = iIndex;
        }
    }
}
