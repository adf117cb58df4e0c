package app.home

class HomePresenter : HomeView
