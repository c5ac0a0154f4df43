package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Platform;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 * @undoc
 */
class CacheAgentFinder
{
	private Vector m_caVector = null;
	private String m_localIPAddress = Platform.getHostAddress();

	// Finds and returns the best cache agent to use.
	public static CacheAgentInfo findAvailableCacheAgent(Server server) throws MPXException
	{
		// Each call builds a fresh finder, so the local address is read again on every search.
		CacheAgentFinder instance = new CacheAgentFinder();
		// The result is sorted with the closest address first and non-root agents ahead of root
		// agents on ties, so the first reachable address wins.
		CacheAgentInfo[] caInfos = instance.findAvailableCacheAgents(server);
		if (caInfos == null)
			return null;	// Return no cache agent if the list is null (ie. MPX is not enabled).
		for (int i = 0; i < caInfos.length; i++)
		{
			String addrs = caInfos[i].getAddresses();
			String addr = null;
			while (addrs != null && addrs.length() > 0)
			{
				int index = addrs.indexOf(',');
				if (index == -1)
				{
					addr = addrs;
                    addrs = null;
				}
				else
				{
					addr = addrs.substring(0, index);
					// The tail is trimmed so that lists written as "a, b" still give bare
					// addresses.
					addrs = addrs.substring(index + 1).trim();
				}

				if (pingCacheAgent(addr, caInfos[i].getPort()))
				{
					// The returned info holds only the one address that answered, not the agent's
					// full list.
					return new CacheAgentInfo(addr, caInfos[i].getGUIDs(),
						caInfos[i].getHostName(), caInfos[i].getPort(),
						caInfos[i].isRootCA());
				}
			}
		}
		return null;	// No cache agent found.
	}

	private CacheAgentFinder()
	{
	}

	// Compares two cache agents and returns -1 if the first one is closer to the local IP address,
	// 1 if the second one is closer, and 0 if neither is preferred.
	// The only way we can determine which IP address is closer to the local IP address
	// is to compare the address groups in front to back.
	private int compareHostAddress(CacheAgentInfo caObj, CacheAgentInfo currCaObj)
	{
		// Find the proximity of the addresses in caObj and currCaObj with respect to the local host IP address.
		int proximity = localHostProximity(caObj);
		int currProximity = localHostProximity(currCaObj);

		if (proximity < currProximity)
		{
			return -1;
		}
		else if (proximity > currProximity)
		{
			return 1;
		}

		// If both the address groups have the same proximity factor, then Root CA has the least weight.
		if (!caObj.isRootCA() && currCaObj.isRootCA())
		{
			return -1;
		}
		else if (caObj.isRootCA() && !currCaObj.isRootCA())
		{
			return 1;
		}

		return 0;
	}

	// Calls findCacheAgents() on the MPX Client, retrieves the cache agent info. and populates the vector.
	private CacheAgentInfo[] findAvailableCacheAgents(Server server) throws MPXException
	{
		CacheAgentInfo[] availCAInfos = null;
		// Call a function in MPX client and get all the cache agents.
		// If MPX not enabled then return NULL
		Server_CacheManager scm = server.getServerCacheManager();
		if (!scm.isMPXEnabled())
			return availCAInfos;
		// A null vector is passed on as null, like a disabled MPX. An empty vector gives an empty
		// array, and the caller then returns null.
		m_caVector = scm.m_MPXClient.findCacheAgents(server);
		if (m_caVector == null)
			return availCAInfos;

		availCAInfos = new CacheAgentInfo[m_caVector.size()];
		m_caVector.copyInto(availCAInfos);
		sortCacheAgentList(availCAInfos);
		return availCAInfos;
	}

	// Returns the proximity factor (0 to 4) of the closest address in the cache agent
	// information with respect to the local host IP address.
	// If the cache agent has multiple addresses, the one that is closest to the local host IP
	// address will be selected.
	private int localHostProximity(CacheAgentInfo caObj)
	{
		String addr = caObj.getAddresses();
		// 4 means nothing in common. An empty address string also scores 4.
		int minProximity = 4;
		// Compare the cache agent addresses with the local host IP address and get their proximity.
		// First compare the whole address and then compare parts of the address.
		while (addr.length() > 0)
		{
			// Get the first part of the address and remove it.
			int index = addr.indexOf(",");
			String subAddr;
			if (index == -1)
			{
				subAddr = addr;
				addr = "";	// No more address, get out of loop.
			}
			else
			{
				subAddr = addr.substring(0, index);
				addr = addr.substring(index + 1);
			}

			// An exact match is the best possible score, so the search stops here.
			if (m_localIPAddress.equals(subAddr))
				return 0;

			// See how close this address is to the local IP address.
			int proximity = 0;
			for (int i = 0; i < m_localIPAddress.length()
				&& i < subAddr.length() && subAddr.charAt(i) == m_localIPAddress.charAt(i); i++)
			{
				if (subAddr.charAt(i) == '.')
				{
					proximity++;	// Bump up the count for numbers in each part of the network.
				}
			}
			proximity = 4 - proximity;	// The last number needs to be excluded.
			if (proximity < minProximity)
			{
				minProximity = proximity;   // Update the minimum proximity value.
			}
		}

		return minProximity;
	}

	// Sorts the caAr elements using insertion sort.
	private void sortCacheAgentList(CacheAgentInfo[] caAr)
	{
		if (caAr.length < 2)
			return;
		
		int i;
		int j;
		CacheAgentInfo caObj;

		for (i = 1; i < caAr.length; i++)
		{
			// Elements swap only when strictly greater, so agents that compare equal keep the
			// order the MPX client returned.
			if (compareHostAddress(caAr[i - 1], caAr[i]) > 0)
			{
				j = i;
				do
				{
					caObj = caAr[j];
					caAr[j] = caAr[j - 1];
					caAr[j - 1] = caObj;
					j--;
				} while (j > 0 && compareHostAddress(caAr[j - 1], caAr[j]) > 0);
			}
		}
	}

	static boolean pingCacheAgent(String addr, int port)
	{
		Socket socket = null;
		try
		{
			// A completed TCP connect counts as reachable, and the socket is closed right away.
			// Only an IOException reports false; other exceptions from the constructor still
			// propagate.
			socket = new Socket(addr, port);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			if (socket != null)
			{
				try {
					socket.close();
				}
				catch (IOException e) {}
				socket = null;
			}
		}
	}
}
