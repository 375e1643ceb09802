// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// the factory used when the SDK could not start; plugins give their no-op trackers. The web and
// native trackers of this stand-in hold nothing, so they are the default factory's.
package com.moat.analytics.mobile.iwow;

class NoOpFactories {

    static class NoOpMoatFactory extends DefaultMoatFactory {

        @Override
        public <T> T loadPlugin(MoatPlugin<T> factory) {
            return factory.getNoOpTracker();
        }
    }
}
