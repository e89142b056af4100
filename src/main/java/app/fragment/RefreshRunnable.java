/*
 * Task that resets the header of the home fragment's refresh layout.
 */
package app.fragment;

class RefreshRunnable implements Runnable {
	
		final HomeFragment host;
	
		RefreshRunnable(HomeFragment fragment) {
			host = fragment;
		}
		
		@Override
		public void run() {
			host.refreshLayout.resetHeader();
		}
	}
